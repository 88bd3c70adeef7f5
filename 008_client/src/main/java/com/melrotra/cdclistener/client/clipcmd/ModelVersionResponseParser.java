/*
 * Reads the current and newer version numbers from tab-separated key:value fields into a
 * ModelVersion, skipping any other field.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.ModelVersion;

final class ModelVersionResponseParser {

    private static final String CURRENT_VERSION = "Version:";
    private static final String NEWER_VERSION = "NewerVersion:";


    public static ModelVersion parse(String stringObject) {
        ModelVersion modelVersion = new ModelVersion();
        String[] params = stringObject.split("\t");
        for (String param : params) {
            if (param.startsWith(CURRENT_VERSION)) {
                // An empty Version: value leaves the current version unset rather than failing.
                // NewerVersion: gets no such check, so an empty one makes parseInt throw.
                if (!param.substring(CURRENT_VERSION.length()).isEmpty()) {
                    modelVersion.setCurrentVersion(Integer.parseInt(param.substring(CURRENT_VERSION.length())));
                }
            } else if (param.startsWith(NEWER_VERSION)) {
                modelVersion.setNewerVersion(Integer.parseInt(param.substring(NEWER_VERSION.length())));
            }
        }
        return modelVersion;
    }
}
