/*
 * Concrete builder for a warehouse project commit, collecting project id, project name and
 * pipelines payload, then producing a CommandInfo typed CDWHPROJECTCOMMIT.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.utils.StringUtils;

public class CDWHProjectCommitDtoCommandBuilder extends CDWHCommandInfoBuilder<CDWHProjectCommitDtoCommandBuilder> {

    public CDWHProjectCommitDtoCommandBuilder withPipelines(String pipelines) {

        // Unlike the other parameters, which are stored exactly as given, the pipelines text
        // passes through StringUtils.encodeContent before it is stored.
        addParameter(CommandArgumentName.PIPELINES_PAYLOAD, StringUtils.encodeContent(pipelines));
        return getThis();
    }

    public CDWHProjectCommitDtoCommandBuilder withProjectName(String projectName) {
        addParameter(CommandArgumentName.PROJECT_NAME, projectName);
        return getThis();
    }

    @Override
    protected CDWHProjectCommitDtoCommandBuilder getThis() {
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.CDWHPROJECTCOMMIT);
        return commandInfo;
    }
}
