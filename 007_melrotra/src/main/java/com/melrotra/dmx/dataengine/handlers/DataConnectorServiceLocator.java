/*
 * Discovers connector implementations by reading every provider-configuration resource named
 * META-INF/services/<connectorName> on the class path and creating each listed class through its
 * public no-argument constructor. loadConnector keeps only the first instance found, while
 * containsConnectorProviders asks every instance for its data-source names and checks them for a
 * match. Both methods share the static class loader. That loader is taken from the context class
 * loader of the thread that first initialises this class, or from this class's own loader when
 * that is null. Discovery failures are never thrown: they are appended to the message list, and
 * whatever was found before the failure is returned.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataConnectorServiceLocator {
    private static final Logger logger = LogManager.getLogger(DataConnectorServiceLocator.class);

    /**
     * Shared by all instances and set once in the static initialiser. load replaces it only while
     * it is null, so a later change to a thread's context class loader is not seen here.
     */
    private static ClassLoader loader = null;

    static {
	loader = Thread.currentThread().getContextClassLoader();
    }

    /**
     * Returns the first connector in resource and line order. For example, resources listing A
     * then B yield A. When nothing is found, a DC-113 message is added and null is returned, so
     * callers must check for null.
     */
    public Connector loadConnector(final String connectorName, final List<ConnectorMessage> messages)
	    throws DataEngineError {
	final List<Connector> services = load(connectorName, messages);
	if (services.size() > 0) {
	    return services.get(0);
	}
	DataUtility.addErrorMessageFromFile("DC-113", messages);
	return null;
    }

    /**
     * The messages from discovery and from getDataSources go into a local list that is never
     * returned, so any failure shows up only as a false result.
     */
    public boolean containsConnectorProviders(final String connectorName, final String connectorProviderName)
	    throws DataEngineError {
	final List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
	final List<String> dataSources = new ArrayList<String>();
	for (final Connector service : load(connectorName, messages)) {
	    service.getDataSources(dataSources, messages);
	}
	// The match uses String.equals, so it is exact and case-sensitive.
	return dataSources.contains(connectorProviderName);
    }

    private List<Connector> load(final String connectorName, final List<ConnectorMessage> messages)
	    throws DataEngineError {
	final List<Connector> services = new ArrayList<Connector>();
	URL url = null;
	BufferedReader bufferedReader = null;
	InputStream inStream = null;
	try {
	    // Falls back to the loader of this class when no context class loader was available at
	    // class initialisation.
	    if (loader == null) {
		loader = this.getClass().getClassLoader();
	    }

	    logger.debug("test -> " + connectorName + " "
		    + loader.getResources("META-INF/services/" + connectorName));
	    // Every resource with this name is read, so several jars on the loader's path can each add
	    // providers to the same list.
	    final Enumeration<URL> enumeration = loader.getResources("META-INF/services/" + connectorName);
	    while (enumeration.hasMoreElements()) {
		url = enumeration.nextElement();
		inStream = url.openStream();
		// Provider-configuration files are decoded as UTF-8, as the java.util.ServiceLoader file
		// format requires.
		bufferedReader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));

		while (true) {
		    String line = bufferedReader.readLine();
		    if (line == null) {
			break;
		    }
		    // Everything from the first '#' onward is dropped. For example, "a.b.Impl # note"
		    // becomes "a.b.Impl" after trimming, and a line holding only a comment becomes empty
		    // and is skipped.
		    final int comment = line.indexOf("#");
		    if (comment >= 0) {
			line = line.substring(0, comment);
		    }
		    final String name = line.trim();
		    if (name.length() == 0) {
			continue;
		    }
		    // Passing true runs the class's static initialisers now, through the same loader that
		    // found the resource.
		    final Class<?> clazz = Class.forName(name, true, loader);
		    final Constructor<?> constructor = clazz.getConstructor();
		    // A listed class that does not implement Connector throws ClassCastException, which
		    // none of the catch blocks below handles, so it reaches the caller.
		    final Connector connector = (Connector) constructor.newInstance();
		    services.add(connector);
		}
		bufferedReader.close();
		inStream.close();
		bufferedReader = null;
		inStream = null;
	    }

	} catch (final java.io.IOException ioException) {
	    DataUtility.addErrorMessage(ioException.getLocalizedMessage(), messages);
	    logger.debug(ioException.getLocalizedMessage());
	} catch (final ClassNotFoundException cne) {

	    DataUtility.addErrorMessage(cne.getLocalizedMessage(), messages);
	    logger.debug(cne.getLocalizedMessage());
	} catch (final SecurityException securityException) {
	    DataUtility.addErrorMessage(securityException.getLocalizedMessage(), messages);
	    logger.debug(securityException.getLocalizedMessage());
	} catch (final NoSuchMethodException noSuchMethodException) {
	    DataUtility.addErrorMessage(noSuchMethodException.getLocalizedMessage(), messages);
	    logger.debug(noSuchMethodException.getLocalizedMessage());
	} catch (final IllegalArgumentException illegalArgumentException) {
	    DataUtility.addErrorMessage(illegalArgumentException.getLocalizedMessage(), messages);
	    logger.debug(illegalArgumentException.getLocalizedMessage());
	} catch (final InstantiationException instantiationException) {
	    DataUtility.addErrorMessage(instantiationException.getLocalizedMessage(), messages);
	    logger.debug(instantiationException.getLocalizedMessage());
	} catch (final IllegalAccessException illegalAccessException) {
	    DataUtility.addErrorMessage(illegalAccessException.getLocalizedMessage(), messages);
	    logger.debug(illegalAccessException.getLocalizedMessage());
	} catch (final InvocationTargetException invocationTargetException) {
	    DataUtility.addErrorMessage(invocationTargetException.getLocalizedMessage(), messages);
	    logger.debug(invocationTargetException.getLocalizedMessage());
	} catch (final NullPointerException nullPointerException) {
	    DataUtility.addErrorMessage(nullPointerException.getLocalizedMessage(), messages);
	    logger.debug(nullPointerException.getLocalizedMessage());
	} finally {
	    // Closing the BufferedReader also closes the stream it wraps, so the second close repeats
	    // it. A failure while closing is only logged.
	    try {
		if (null != bufferedReader) {
		    bufferedReader.close();
		}
		if (null != inStream) {
		    inStream.close();
		}
	    } catch (IOException e) {
		logger.error(e);
	    }
	}

	logger.debug("services 2" + services);
	return services;
    }

}
