/*
 * Spec for creating schema registry schemas from one list argument. The constructor adds a
 * required list argument to the shared registry arguments and attaches a sample entry as its
 * example value. parse extracts the first list parameter, converts it with the inherited
 * objectMapper, marks the argument specified and removes the parameter. It then runs preParse on
 * the parameters that remain and builds a CreateSRSchemasCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.SRSchemaConfigDto;
import com.lanrarix.connect.common.model.dto.SRSchemaDto;
import com.lanrarix.connect.common.model.dto.SRSchemaFieldDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class CreateSRSchemasCommandSpec extends SchemaRegistryCommandSpecBase {
    /**
     * Survives between parse calls, so a call without the list parameter reuses the earlier list,
     * or null on a fresh spec.
     */
    List<SRSchemaConfigDto> srSchemaConfigDtoList;

    public CreateSRSchemasCommandSpec() {
        super(CommandType.CREATESRSCHEMAS, "Create schema registry schemas as per list config");
        initSRArguments();
        CommandArgumentSpec schemaCongListArg = new CommandArgumentSpec(CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST, "sr schema config list", true);
        // The sample is an Employee record schema with an int id field and a string name field;
        // each field type is given as a one-element list.
        SRSchemaFieldDto idField = SRSchemaFieldDto.builder()
                .name("id")
                .type(Collections.singletonList("int"))
                .build();
        SRSchemaFieldDto nameField = SRSchemaFieldDto.builder()
                .name("name")
                .type(Collections.singletonList("string"))
                .build();
        List<SRSchemaFieldDto> fields = Arrays.asList(idField, nameField);
        SRSchemaDto schema = SRSchemaDto.builder()
                .name("Employee")
                .type("record")
                .fields(fields)
                .build();
        // The sample entry has subject Employee, id 1 and a key given as the string FALSE rather
        // than a boolean.
        SRSchemaConfigDto srSchemaConfigDto = SRSchemaConfigDto.builder()
                .id("1")
                .subject("Employee")
                .key("FALSE")
                .schema(schema)
                .build();
        schemaCongListArg.setExampleValue(Arrays.asList(srSchemaConfigDto));
        arguments.put(CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST, schemaCongListArg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            validateParameter(p, getErrorMessageList());
            if (option == CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST) {
                // Uses the shared objectMapper rather than a new one; a value that does not fit
                // SRSchemaConfigDto makes convertValue throw IllegalArgumentException.
                this.srSchemaConfigDtoList = objectMapper.convertValue(p.getValue(), new TypeReference<List<SRSchemaConfigDto>>() {});
                this.arguments.get(option).setSpecified(true);
                // Removing the parameter and stopping here leaves every later parameter, including
                // any repeat of the list, for preParse.
                paramItr.remove();
                break;
            }
        }
        preParse(commandInfo);
        return new CreateSRSchemasCommand(server, databaseConnection, srSchemaConfigDtoList);
    }
}
