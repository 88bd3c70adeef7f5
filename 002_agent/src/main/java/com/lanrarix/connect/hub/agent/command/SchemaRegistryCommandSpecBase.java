/*
 * Shared parsing for Schema Registry command specs. A subclass calls initSRArguments to register
 * the registry URL, config file and vendor arguments next to the runtime server ones, then
 * preParse to turn a CommandInfo into a RuntimeServer and a CDCDatabaseConnection stored on the
 * spec. Parsing consumes the parameters it recognises by removing them from the list, so later
 * steps see only what remains, and it marks the matching argument specs as specified before
 * validateSpec runs.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.Iterator;

import lombok.EqualsAndHashCode;

import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * The base command spec class for Schema Registry commands
 *
 */
@EqualsAndHashCode(callSuper = true)
public abstract class SchemaRegistryCommandSpecBase extends CommandSpec {

    /**
     * Set by buildSRConnectionInfo from a SUBJECT_NAME parameter; stays null when none is given.
     */
    String subject;
    RuntimeServer server;
    CDCDatabaseConnection databaseConnection;

    protected SchemaRegistryCommandSpecBase(CommandType type) {
        super(type);
    }

    protected SchemaRegistryCommandSpecBase(CommandType type, String description) {
        this(type);
        this.description = description;
    }

    /**
     * init all arguments for Schema Registry in this spec
     */
    protected void initSRArguments() {
        initRuntimeServerArguments();

        // The URL is created with the required flag set; the config file and vendor arguments use
        // the constructor without it.
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_CONNECTION_URL, "Schema registry url", true);
        arg.setExampleValue("https://mySchemaRegistry:12345");
        arguments.put(CommandArgumentName.DATABASE_CONNECTION_URL, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.CONFIG_FILE, "path to config file");
        arg.setExampleValue("/home/my-home/sr.conf");
        arguments.put(CommandArgumentName.CONFIG_FILE, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_TYPE, "the schema registry vendor (CONFLUENT/HORTONWORKS)");
        arg.setExampleValue("CONFLUENT");
        arguments.put(CommandArgumentName.DATABASE_TYPE, arg);
    }

    /**
     * parse and build the Schema Registry connection info
     * @param commandInfo which contains a collection of command arguments used by Schema Registry
     * @return CDCDatabaseConnection
     */
    protected CDCDatabaseConnection buildSRConnectionInfo(CommandInfo commandInfo) {
        CDCDatabaseConnection databaseConnection = new CDCDatabaseConnection();
        if (commandInfo != null && commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
            // KAFKA is the default type when parameters exist, and a DATABASE_TYPE parameter
            // overrides it; with a null CommandInfo or parameter list the connection comes back
            // with no type set.
            databaseConnection.setType(CDCDatabaseType.KAFKA);
            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                // Every parameter is validated, including ones this method does not consume, and
                // findings go to the spec's error message list.
                validateParameter(p, this.getErrorMessageList());
                // Options other than the four cases below fall through untouched and stay in the
                // list for later parsing.
                switch (option) {
                    case DATABASE_TYPE:
                        databaseConnection.setType(getCDCDatabaseType(p.valueAsString()));
                        this.arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case DATABASE_CONNECTION_URL:
                        databaseConnection.setConnectionUrl(p.valueAsString());
                        this.arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case CONFIG_FILE:
                        databaseConnection.setConfigFileLocation(p.valueAsString());
                        this.arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case SUBJECT_NAME:
                        subject = p.valueAsString();
                        this.arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                }
            }
        }

        return databaseConnection;
    }

    protected void preParse(CommandInfo commandInfo) {
        // Runtime server parameters are consumed first, then the registry ones, and validateSpec
        // runs only after both builders have marked the arguments they found.
        server = buildRuntimeServerInfo(commandInfo);
        databaseConnection = buildSRConnectionInfo(commandInfo);
        validateSpec();
    }



}
