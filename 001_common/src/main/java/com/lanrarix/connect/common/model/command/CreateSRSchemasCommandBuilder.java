/*
 * Builds a CREATESRSCHEMAS command from a list of schema configurations. The schema registry
 * parent supplies the shared settings, and the command type is fixed after the parent builds.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.SRSchemaConfigDto;

import java.util.List;

public class CreateSRSchemasCommandBuilder
        extends SchemaRegistryCommandBuilder<CreateSRSchemasCommandBuilder> {

    public CreateSRSchemasCommandBuilder withSRSchemaConfigurations(List<SRSchemaConfigDto> srSchemaConfigDtoList) {
        addParameter(CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST, srSchemaConfigDtoList);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.CREATESRSCHEMAS);
        return commandInfo;
    }

    @Override
    protected CreateSRSchemasCommandBuilder getThis() {
        return this;
    }

}
