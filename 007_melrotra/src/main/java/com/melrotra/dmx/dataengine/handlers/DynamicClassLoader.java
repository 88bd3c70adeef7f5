/*
 * Puts connector jars on the class path at run time. One loader, whose parent is the context class
 * loader of the thread that adds the first file, collects every added path and becomes that
 * thread's context class loader, so DataConnectorServiceLocator, which takes its loader from the
 * context class loader, finds the connectors in the added jars.
 */
package com.melrotra.dmx.dataengine.handlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader extends URLClassLoader {

	private static DynamicClassLoader instance = null;

	private DynamicClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

	/**
	 * Adds a jar file or a class directory; a path that does not exist throws
	 * FileNotFoundException.
	 */
	public static synchronized void addFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		if (instance == null) {
			ClassLoader parent = Thread.currentThread().getContextClassLoader();
			instance = new DynamicClassLoader(parent != null ? parent : DynamicClassLoader.class.getClassLoader());
		}
		instance.addURL(file.toURI().toURL());
		Thread.currentThread().setContextClassLoader(instance);
	}
}
