/*
 * Turns a metabase command into a MetabaseOperationRunCommand that carries the runtime server and
 * a database-specific CDCListenerMetabase object. parse first reads the runtime server. It then
 * translates the command type into a listener operation (create, remove, upgrade, installed or
 * available version) and scans the parameters for the database type, which picks the metabase
 * class. Only after that are the remaining parameters copied onto that object through
 * argToListenerArg, whose entries subclasses register in their constructors with
 * addMetabaseCommandArg. Parameter errors gather in the shared errorMessageList, and validateSpec
 * runs last.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseDB2I;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseDb2LUW;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseOpType;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseOracle;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseSQLServer;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;

import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * Lombok builds equals and hashCode from the superclass state and from both translation maps, so
 * specs with different registered arguments compare unequal.
 */
@EqualsAndHashCode(callSuper = true)
public abstract class MetabaseCommandSpec extends CommandSpec {
    /**
     * Several command types share one operation; for example, INSTALLORACLEMETABASE and
     * INSTALLDB2IMETABASE both give CREATE. Which database is meant comes from the DATABASE_TYPE
     * argument, not from this map. Collectors.toMap throws IllegalStateException if a key is
     * listed twice, so each command type may appear only once.
     */
    private final Map<CommandType, CDCListenerMetabaseOpType> cmdToListenerCmd = Stream.of(
            new AbstractMap.SimpleEntry<>(CommandType.GETAVAILABLEMETABASEVERSION,
                    CDCListenerMetabaseOpType.AVAILABLE_VERSION),
            new AbstractMap.SimpleEntry<>(CommandType.GETINSTALLEDORACLEMETABASEVERSION,
                    CDCListenerMetabaseOpType.INSTALLED_VERSION),
            new AbstractMap.SimpleEntry<>(CommandType.INSTALLORACLEMETABASE,
                    CDCListenerMetabaseOpType.CREATE),
            new AbstractMap.SimpleEntry<>(CommandType.REMOVEORACLEMETABASE,
                    CDCListenerMetabaseOpType.REMOVE),
            new AbstractMap.SimpleEntry<>(CommandType.UPGRADEORACLEMETABASE,
                    CDCListenerMetabaseOpType.UPGRADE),
            new AbstractMap.SimpleEntry<>(CommandType.GETINSTALLEDDB2IMETABASEVERSION,
                    CDCListenerMetabaseOpType.INSTALLED_VERSION),
            new AbstractMap.SimpleEntry<>(CommandType.INSTALLDB2IMETABASE, CDCListenerMetabaseOpType.CREATE),
            new AbstractMap.SimpleEntry<>(CommandType.REMOVEDB2IMETABASE, CDCListenerMetabaseOpType.REMOVE),
            new AbstractMap.SimpleEntry<>(CommandType.UPGRADEDB2IMETABASE, CDCListenerMetabaseOpType.UPGRADE),
            new AbstractMap.SimpleEntry<>(CommandType.GETINSTALLEDDB2LUWMETABASEVERSION,
                    CDCListenerMetabaseOpType.INSTALLED_VERSION),
            new AbstractMap.SimpleEntry<>(CommandType.INSTALLDB2LUWMETABASE, CDCListenerMetabaseOpType.CREATE),
            new AbstractMap.SimpleEntry<>(CommandType.REMOVEDB2LUWMETABASE, CDCListenerMetabaseOpType.REMOVE),
            new AbstractMap.SimpleEntry<>(CommandType.UPGRADEDB2LUWMETABASE, CDCListenerMetabaseOpType.UPGRADE),
            new AbstractMap.SimpleEntry<>(CommandType.GETINSTALLEDSQLSERVERMETABASEVERSION,
                    CDCListenerMetabaseOpType.INSTALLED_VERSION),
            new AbstractMap.SimpleEntry<>(CommandType.INSTALLSQLSERVERMETABASE, CDCListenerMetabaseOpType.CREATE),
            new AbstractMap.SimpleEntry<>(CommandType.REMOVESQLSERVERMETABASE, CDCListenerMetabaseOpType.REMOVE),
            new AbstractMap.SimpleEntry<>(CommandType.UPGRADESQLSERVERMETABASE, CDCListenerMetabaseOpType.UPGRADE))
            .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));

    /**
     * Only addMetabaseCommandArg fills this map, and parseParameters throws for any parameter
     * option that is missing here.
     */
    private final Map<CommandArgumentName, CDCMetabaseCmdOptions> argToListenerArg = new EnumMap<>(CommandArgumentName.class);

    /**
     * initRuntimeServerArguments runs before the subclass constructor body, so the runtime server
     * arguments are registered ahead of the metabase arguments that the subclass adds.
     */
    protected MetabaseCommandSpec(CommandType type, String description) {
        super(type, description);
        initRuntimeServerArguments();
    }

    /**
     * Registers the argument with the base spec and records which listener option receives its
     * value; registering the same name again replaces the earlier listener option.
     */
    protected final void addMetabaseCommandArg(CommandArgumentName cmdArgName, String description, boolean isRequired,
                                               Set<String> validValues, String exampleValue, CDCMetabaseCmdOptions listenerArgName) {
        addCommandArg(cmdArgName, description, isRequired, validValues, exampleValue);
        argToListenerArg.put(cmdArgName, listenerArgName);

    }

    /**
     * The order matters. The metabase object's class depends on the database type, so that type is
     * found in a separate pass before parseParameters can set values on the object. validateSpec
     * runs last, after each accepted argument has been marked as specified.
     */
    @Override
    public final Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        CDCListenerMetabaseOpType metabaseOpType = getListenerMetabaseCmdType(commandInfo);
        CDCDatabaseType cdcDatabaseType = parseDatabaseType(commandInfo);
        CDCListenerMetabase metabaseInfo = createCDCListenerMetabase(cdcDatabaseType, metabaseOpType);
        parseParameters(commandInfo, metabaseInfo);
        validateSpec();
        return new MetabaseOperationRunCommand(server, metabaseInfo);
    }

    /**
     * Maps the command's type to its listener operation; for example, UPGRADEDB2LUWMETABASE gives
     * UPGRADE. The result is never null, because an unmapped type throws.
     */
    private CDCListenerMetabaseOpType getListenerMetabaseCmdType(CommandInfo commandInfo) {
        CommandType cmdType;
        CDCListenerMetabaseOpType listenerCmd = null;
        cmdType = commandInfo.getType();
        if (cmdToListenerCmd.containsKey(cmdType)) {
            listenerCmd = cmdToListenerCmd.get(cmdType);
        } else {
            //this should usually not occur, could happen if new command is added
            // without adding the MetabaseCommandSpec implementation for the same in this class
            // or if an existing command is retired.
            throw new CommonRuntimeException("Internal Error: command type translation not found");
        }
        return listenerCmd;
    }

    private void parseParameters(CommandInfo commandInfo, CDCListenerMetabase metabaseInfo) {
        // With no command or no parameter list, nothing is set on the metabase object and no
        // argument is marked as specified.
        if (commandInfo == null || commandInfo.getParameters() == null) {
            return;
        }

        for (CommandParameter p : commandInfo.getParameters()) {
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Validate the parameters first. If there are multiple errors, we find all of them instead of 1
            boolean isValid = validateParameter(p, errorMessageList);
            if (!isValid) {
                continue;
            }

            // Every value reaches the listener as a string through valueAsString, whatever its
            // original type.
            if (argToListenerArg.containsKey(option)) {
                CDCMetabaseCmdOptions metabaseCmdOption = argToListenerArg.get(option);
                metabaseInfo.setParameterValue(metabaseCmdOption, p.valueAsString());
                // Marks the argument as given, which the later validateSpec call in parse can then
                // see.
                arguments.get(option).setSpecified(true);
            } else {
                //this should usually not occur, could happen if new command is added
                // without adding the MetabaseCommandSpec implementation for the same in this class
                // or if an existing command is retired.
                throw new CommonRuntimeException("Internal Error: argument translation not found for " + option.getValue());
            }

        }
    }

    /**
     * Takes the type from the first valid DATABASE_TYPE parameter and ignores later ones. It
     * returns null when there is no command, no parameter list or no valid DATABASE_TYPE
     * parameter.
     */
    private CDCDatabaseType parseDatabaseType(CommandInfo commandInfo) {
        CDCDatabaseType type = null;
        if (commandInfo == null || commandInfo.getParameters() == null) {
            return type;
        }
        for (CommandParameter p : commandInfo.getParameters()) {
            // Errors are collected once, in parseParameters.
            boolean isValid = validateParameter(p, new ArrayList<>());
            if (isValid) {
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                if (option == CommandArgumentName.DATABASE_TYPE) {
                    type = getCDCDatabaseType(p.valueAsString());
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Both Oracle types share the Oracle class, and DB2IONBOX shares the DB2I class with DB2I.
     */
    private CDCListenerMetabase createCDCListenerMetabase(CDCDatabaseType cdcDatabaseType, CDCListenerMetabaseOpType operationType) {
        CDCListenerMetabase metabaseInfo;

        // A null type with collected messages becomes a CommandParsingException that carries them;
        // with no messages, it becomes a plain CommonRuntimeException.
        if (cdcDatabaseType == null) {
            // buildRuntimeServerInfo already dropped an invalid type and kept its message.
            if (!errorMessageList.isEmpty()) {
                throw new CommandParsingException(messages.parsingCommandError("" + type), errorMessageList);
            }
            throw new CommonRuntimeException("Invalid Database type: null");
        }

        switch (cdcDatabaseType) {
            case ORACLE_12C:
            case ORACLE_11G:
                metabaseInfo = new CDCListenerMetabaseOracle(operationType);
                break;
            case SQL_SERVER:
                metabaseInfo = new CDCListenerMetabaseSQLServer(operationType);
                break;
            case DB2I:
            case DB2IONBOX:
                metabaseInfo = new CDCListenerMetabaseDB2I(operationType);
                break;
            case DB2LUW:
                metabaseInfo = new CDCListenerMetabaseDb2LUW(operationType);
                break;
            // Any other database type, such as one this switch does not list, is rejected and
            // named by its listener keyword.
            default:
                throw new CommonRuntimeException("Invalid Database type: " + cdcDatabaseType.getListenerKeyword());
        }
        return metabaseInfo;
    }


}
