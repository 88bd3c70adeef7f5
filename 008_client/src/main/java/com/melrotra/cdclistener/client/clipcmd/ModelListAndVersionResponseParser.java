/*
 * Parses a multi-line model listing into a map from model name to ModelVersion, taking the current
 * and newer version numbers from each line.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.ModelVersion;

import java.util.HashMap;
import java.util.Map;

final class ModelListAndVersionResponseParser {

    public static Map<String,ModelVersion> parse(String stringObject) {

        // No empty-input check is made. Every line must carry a quoted name and two more
        // space-separated fields, or the substring and index calls below throw.
        String[] modelAndVersionArray = stringObject.split("\\r?\\n");

        Map<String,ModelVersion> modelListMap = new HashMap<String,ModelVersion>();

        String[] elements;
        for (String modelAndVersion : modelAndVersionArray) {
            elements = modelAndVersion.split(" ");
            // each line: Model:"<name>" Version:<n> NewerVersion:<n>
            String model = elements[0].substring(elements[0].indexOf(":") +2, elements[0].lastIndexOf("\""));

            ModelVersion version = new ModelVersion();
            version.setCurrentVersion(Integer.parseInt(elements[1].substring(elements[1].indexOf(":")+1)));
            version.setNewerVersion(Integer.parseInt(elements[2].substring(elements[2].indexOf(":")+1)));

            // A repeated name keeps the versions from its last line.
            modelListMap.put(model,version);

        }
        return modelListMap;
    }
}
