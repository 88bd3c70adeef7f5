/*
 * Builds a PROJECTCOMMIT command that carries a project payload and a project details payload for
 * a runtime server. Each payload can be added either encoded with StringUtils.encodeContent or
 * compressed and encoded with compressAndEncode. build() sets the type after the parent builds the
 * CommandInfo.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.utils.StringUtils;

import java.io.IOException;

public class ProjectCommitDtoCommandBuilder extends RuntimeServerCommandInfoBuilder<ProjectCommitDtoCommandBuilder>{

    public ProjectCommitDtoCommandBuilder withProject(String project) {
        addParameter(CommandArgumentName.PROJECT_PAYLOAD, StringUtils.encodeContent(project));
        return getThis();
    }

    public ProjectCommitDtoCommandBuilder withProjectTool(String projectTool) {
        addParameter(CommandArgumentName.PROJECT_DETAILS_PAYLOAD, StringUtils.encodeContent(projectTool));
        return getThis();
    }

    public ProjectCommitDtoCommandBuilder withCompressedProject(String compressedProject) throws IOException {
        // The compressed setters write to the same keys as the plain ones and add no marker saying
        // which form was used, so the receiver must already know which encoding to reverse.
        // Compression failures surface to the caller as IOException.
        addParameter(CommandArgumentName.PROJECT_PAYLOAD, StringUtils.compressAndEncode(compressedProject));
        return getThis();
    }

    public ProjectCommitDtoCommandBuilder withCompressedProjectTool(String compressedProjectTool) throws IOException {
        addParameter(CommandArgumentName.PROJECT_DETAILS_PAYLOAD, StringUtils.compressAndEncode(compressedProjectTool));
        return getThis();
    }

    @Override
    protected ProjectCommitDtoCommandBuilder getThis() {
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROJECTCOMMIT);
        return commandInfo;
    }
}
