/*
 * Parses a multi-line model listing into a map from model name to ProjectInfo, with one entry per
 * line.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.ProjectInfo;

import java.util.HashMap;
import java.util.Map;

public final class ModelInfoListResponseParser {

    public static Map<String, ProjectInfo> parse(String stringObject) {

        Map<String, ProjectInfo> modelListMap = new HashMap<>();

        // Empty input returns an empty map without splitting.
        if (!stringObject.isEmpty()){
            String[] modelSaasInfoArray = stringObject.split("\\r?\\n");
            String[] elements;
            for (String modelAndVersion : modelSaasInfoArray) {
                elements = modelAndVersion.split(" ");
                // each line: Model:"<name>" Version:<n> NewerVersion:<n> [ProjectId:<id>]
                String model = elements[0].substring(elements[0].indexOf(":") +2, elements[0].lastIndexOf("\""));

                // The name above starts two characters after the first colon, which skips the
                // opening quote, and ends at the last quote: Model:"Sales" gives indices 7 to 12,
                // so Sales. Fields are split on single spaces, so a name containing a space shifts
                // the later fields.
                ProjectInfo projectInfo = new ProjectInfo();
                projectInfo.setProjectName(model);
                projectInfo.setCurrentVersion(Integer.parseInt(elements[1].substring(elements[1].indexOf(":")+1)));
                projectInfo.setNewerVersion(Integer.parseInt(elements[2].substring(elements[2].indexOf(":")+1)));
                if (elements.length > 3) {
                    projectInfo.setProjectId(elements[3].substring(elements[3].indexOf(":")+1));
                }
                // A repeated model name replaces the earlier entry.
                modelListMap.put(model,projectInfo);
            }
        }
        return modelListMap;

    }
}
