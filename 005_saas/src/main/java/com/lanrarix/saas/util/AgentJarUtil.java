/*
 * Looks up the saas-agent-common version at runtime: getVersionNumber lists the manifests visible
 * to the context class loader, readManifestAttributes takes the first readable one whose URL
 * mentions that name, and its Implementation-Version value is returned.
 */
package com.lanrarix.saas.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgentJarUtil {
  
  private AgentJarUtil() {}
  
  private static final Logger logger = LoggerFactory.getLogger(AgentJarUtil.class.getName());

  /**
   * Reads the main attributes of the first saas-agent-common manifest found
   * in the given resources; returns empty attributes if none can be read.
   */
  public static  Attributes readManifestAttributes(Enumeration<URL> resEnum) {
    if(resEnum!=null) {
    while (resEnum.hasMoreElements()) {
      try {
        URL url = resEnum.nextElement();
        // Matching is a substring test on the whole URL, so any jar path containing that text
        // qualifies.
        if(!url.toString().contains("saas-agent-common")) {
          continue;
        }
        try (InputStream is = url.openStream()) {
          Manifest manifest = new Manifest(is);
          return manifest.getMainAttributes();
        }

      } catch (IOException e) {
        logger.error("Unable to read the manifest File",e);
      }
    }
    }
    // Reached on a null or empty enumeration or no readable match, so Implementation-Version then
    // comes back null.
    return  new Attributes();
  }

  public static String getVersionNumber() {
    Attributes attributes=readManifestAttributes(getResources());
    if(attributes!=null) {
      return  attributes.getValue("Implementation-Version");
    }
    return null;
  }
 

  
  private static Enumeration<URL> getResources(){
    Enumeration<URL> ret = null;

    try {
      // On IOException this returns null, which readManifestAttributes accepts.
      ret = Thread.currentThread().getContextClassLoader().getResources("META-INF/MANIFEST.MF");
    } catch (IOException e) {
      logger.error("Unable to read the manifest File",e);

    }

    return ret;
  }
}
