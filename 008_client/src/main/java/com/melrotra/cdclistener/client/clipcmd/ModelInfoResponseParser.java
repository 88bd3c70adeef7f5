/*
 * Reads the tab-separated fields of one model record into a ProjectInfo, matching each field by
 * its leading key and ignoring unknown ones.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.ProjectInfo;

public class ModelInfoResponseParser {

    private static final String CURRENT_VERSION = "Version:";
    private static final String NEWER_VERSION = "NewerVersion:";
    private static final String PROJECT_ID = "ProjectId:";


    public static ProjectInfo parse(String stringObject) {
        ProjectInfo projectInfo = new ProjectInfo();
        String[] params = stringObject.split("\t");
        for (String param : params) {
            // NewerVersion: does not start with Version:, so the two keys never collide. An empty
            // current version is left unset, while an empty or non-numeric newer version makes
            // parseInt throw.
            if (param.startsWith(CURRENT_VERSION)) {
                if (!param.substring(CURRENT_VERSION.length()).isEmpty()) {
                    projectInfo.setCurrentVersion(Integer.parseInt(param.substring(CURRENT_VERSION.length())));
                }
            } else if (param.startsWith(NEWER_VERSION)) {
                projectInfo.setNewerVersion(Integer.parseInt(param.substring(NEWER_VERSION.length())));
            } else if (param.startsWith(PROJECT_ID)) {
                projectInfo.setProjectId(param.substring(PROJECT_ID.length()));
            }

        }
        return projectInfo;
    }
}
