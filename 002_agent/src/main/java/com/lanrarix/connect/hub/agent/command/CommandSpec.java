/*
 * Describes and parses one agent command request. The static factory turns a command type into a
 * new concrete subclass, whose constructor registers its arguments in an ordered map through
 * addCommandArg. The subclass's parse can then call buildRuntimeServerInfo or buildSQDServerInfo.
 * These check each request parameter against the registered argument specs, fill a server object,
 * flag the argument as specified and remove the consumed parameter from the request's own list.
 * validateSpec then checks every registered argument and throws one exception carrying all
 * collected errors. usage and usageText render help text and an example request from the same
 * argument map.
 */
package com.lanrarix.connect.hub.agent.command;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.ConnectRequestType;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.model.project.SQDataServer;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;
import com.lanrarix.connect.hub.agent.i18n.MessageLoader;
import com.lanrarix.connect.hub.agent.i18n.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import omnienterprise.metadata.model.CDCDatabaseType;

import org.json.JSONObject;

@Data
@Slf4j
public abstract class CommandSpec {
    /**
     * Listener keywords of every CDCDatabaseType constant, built once when the class loads;
     * protected so subclasses can pass it as the valid values of a database-type argument.
     */
    protected static final Set<String> validDatabaseTypes = Arrays.stream(CDCDatabaseType.values()).map(CDCDatabaseType::getListenerKeyword).collect(Collectors.toSet());
    /**
     * String forms of every RuntimeServerType constant; initRuntimeServerArguments passes this set
     * as the valid values of the runtime server type argument.
     */
    private static final Set<String> validRuntimeServerTypes = Arrays.stream(RuntimeServerType.values()).map(RuntimeServerType::toString).collect(Collectors.toSet());
    protected CommandType type;
    /**
     * A LinkedHashMap keeps registration order, so usage lines and example parameters come out in
     * the order the subclass added them. Registering the same name again replaces the spec but
     * keeps its first position.
     */
    protected Map<CommandArgumentName, CommandArgumentSpec> arguments = new LinkedHashMap<>();
    protected boolean isHidden;
    protected String description;
    /**
     * Errors from validateParameter calls and validateSpec collect here. Nothing in this class
     * clears the list, so errors from earlier calls on the same instance are still reported by a
     * later validateSpec.
     */
    protected List<String> errorMessageList = new ArrayList<>();
    protected ObjectMapper objectMapper;

    /**
     * Localized message source taken from the loader's single instance; each spec instance looks
     * it up once when it is created.
     */
    Messages messages = MessageLoader.getSingleInstance().getMessage();

    protected CommandSpec(CommandType type) {
        this.type = type;
    }

    protected CommandSpec(CommandType type, String description) {
        this(type);
        this.description = description;
    }

    /**
     * Reads the command type from the request, so the request and its command must be non-null;
     * returns whatever getCommandSpec returns, including null.
     */
    public static CommandSpec createCommandSpec(CommandRequest request) {
        return getCommandSpec(request.getCommand().getType());
    }

    /**
     * Each call builds a new instance, so specified flags and error lists are never shared between
     * requests. A type with no case here leaves the result null, and callers must check for it. A
     * null type throws NullPointerException, because a switch on a null enum does.
     */
    public static CommandSpec getCommandSpec(CommandType commandType) {
        CommandSpec commandSpec = null;
        switch (commandType) {
            case CANCELLOGSPACKAGING:
                commandSpec = new CancelPackagingLogsCommandSpec();
                break;
            case DELETELOGSBUNDLE:
                commandSpec = new DeleteLogsBundleCommandSpec();
                break;
            case LISTSCHEMAREGISTRYSUBJECTS:
                commandSpec = new ListSchemaRegistrySubjectsCommandSpec();
                break;
            case LISTSCHEMAREGISTRYSUBJECT:
                commandSpec = new ListSchemaRegistrySubjectCommandSpec();
                break;
            case CREATEKAFKATOPIC:
                commandSpec = new CreateKafkaTopicCommandSpec();
                break;
            case CREATEKAFKATOPICS:
                commandSpec = new CreateKafkaTopicsCommandSpec();
                break;
            case GETCLUSTEREDSEGMENTNAMEINFO:
                commandSpec = new GetClusteredSegmentNameInfoCommandSpec();
                break;
            case DEBUGSETTING:
                commandSpec = new DebugSettingCommandSpec();
                break;
            case BUILDINFO:
                commandSpec = new BuildInfoCommandSpec();
                break;
            case GETRUNTIMESERVERINFO:
                commandSpec = new GetServerInfoCommandSpec();
                break;
            case GETMAINFRAMERUNTIMESERVERINFO:
                commandSpec = new GetMainframeServerInfoCommandSpec();
                break;
            case GETDATABASESERVERINFO:
                commandSpec = new GetDatabaseServerInfoCommandSpec();
                break;
            case GETAVAILABLEMETABASEVERSION:
                commandSpec = new GetAvailableMetabaseCommandSpec();
                break;
            case GETDATABASESTABLEDETAILSINFO:
                commandSpec = new GetDatabaseTableDetailsInfoCommandSpec();
                break;
            case GETINSTALLEDDB2IMETABASEVERSION:
                commandSpec = new GetInstalledDB2IMetabaseCommandSpec();
                break;
            case GETINSTALLEDORACLEMETABASEVERSION:
                commandSpec = new GetInstalledOracleMetabaseCommandSpec();
                break;
            case GETINSTALLEDDB2LUWMETABASEVERSION:
                commandSpec = new GetInstalledDB2LUWMetabaseCommandSpec();
                break;
            case GETINSTALLEDSQLSERVERMETABASEVERSION:
                commandSpec = new GetInstalledSQLServerMetabaseCommandSpec();
                break;
            case GETORACLESRID:
                commandSpec = new GetOracleSRIDCommandSpec();
                break;
            case GETPROJECTINFO:
                commandSpec = new GetProjectInfoCommandSpec();
                break;
            case GETRUNTIMESERVERPUBLICKEY:
                commandSpec = new GetRuntimeServerPublicKeyCommandSpec();
                break;
            case HELP:
                commandSpec = new HelpCommandSpec();
                break;
            case ISORACLEDATABASERAC:
                commandSpec = new IsOracleDatabaseRACCommandSpec();
                break;
            case ISORACLEMAXSTRINGSIZEEXTENDED:
                commandSpec = new IsOracleMaxStringSizeExtendedCommandSpec();
                break;
            case ISORACLEUTF16CHARSETUSED:
                commandSpec = new IsOracleUtf16CharsetUsedCommandSpec();
                break;
            case INSTALLDB2IMETABASE:
                commandSpec = new InstallDB2IMetabaseCommandSpec();
                break;
            case INSTALLORACLEMETABASE:
                commandSpec = new InstallOracleMetabaseCommandSpec();
                break;
            case INSTALLDB2LUWMETABASE:
                commandSpec = new InstallDB2LUWMetabaseCommandSpec();
                break;
            case INSTALLSQLSERVERMETABASE:
                commandSpec = new InstallSQLServerMetabaseCommandSpec();
                break;
            case LISTDATABASECATALOGS:
                commandSpec = new ListDatabaseCatalogsCommandSpec();
                break;
            case LISTDATABASECOLUMNS:
                commandSpec = new ListDatabaseColumnsCommandSpec();
                break;
            case LISTDATABASEINDEXES:
                commandSpec = new ListDatabaseTableIndexesCommandSpec();
                break;
            case LISTDATABASEKEYS:
                commandSpec = new ListDatabaseTableKeysCommandSpec();
                break;
            case LISTDATABASESCHEMAS:
            // Both schema-listing constants fall through to the same spec, so either spelling in a
            // request parses the same way.
            case LISTSDATABASECHEMAS:
                commandSpec = new ListDatabaseSchemasCommandSpec();
                break;
            case LISTDATABASETABLES:
                commandSpec = new ListDatabaseTablesCommandSpec();
                break;
            case LISTKAFKATOPICS:
                commandSpec = new ListKafkaTopicsCommandSpec();
                break;
            case LISTJOURNALNAMES:
                commandSpec = new ListJournalNamesCommandSpec();
                break;
            case LISTMAINFRAMECAPTUREAGENTS:
                commandSpec = new ListMainframeCaptureAgentsCommandSpec();
                break;
            case LISTMAINFRAMECAPTUREAGENTSOURCES:
                commandSpec = new ListMainframeCaptureAgentSourcesCommandSpec();
                break;
            case LISTPROJECTS:
                commandSpec = new ListProjectsCommandSpec();
                break;
            case LISTLOGS:
                commandSpec = new ListLogsCommandSpec();
                break;
            case LISTSNOWFLAKEWAREHOUSES:
                commandSpec = new ListSnowflakeWarehousesCommandSpec();
                break;
            case REMOVEDB2IMETABASE:
                commandSpec = new RemoveDB2IMetabaseCommandSpec();
                break;
            case REMOVEORACLEMETABASE:
                commandSpec = new RemoveOracleMetabaseCommandSpec();
                break;
            case REMOVEDB2LUWMETABASE:
                commandSpec = new RemoveDB2LUWMetabaseCommandSpec();
                break;
            case REMOVESQLSERVERMETABASE:
                commandSpec = new RemoveSQLServerMetabaseCommandSpec();
                break;
            case VERIFYDATABASECONNECTION:
                commandSpec = new VerifyDatabaseConnectionCommandSpec();
                break;
            case VERIFYKAFKACONNECTION:
                commandSpec = new VerifyKafkaConnectionCommandSpec();
                break;
            case VERIFYSCHEMAREGISTRYCONNECTION:
                commandSpec = new VerifySchemaRegistryConnectionCommandSpec();
                break;
            case VERIFYSERVERCONNECTION:
                commandSpec = new VerifyServerConnectionCommandSpec();
                break;
            case UPDATEPROJECT:
                commandSpec = new ShareUpdateProjectCommandSpec();
                break;
            case UPGRADEDB2IMETABASE:
                commandSpec = new UpgradeDB2IMetabaseCommandSpec();
                break;
            case UPGRADEORACLEMETABASE:
                commandSpec = new UpgradeOracleMetabaseCommandSpec();
                break;
            case UPGRADEDB2LUWMETABASE:
                commandSpec = new UpgradeDB2LUWMetabaseCommandSpec();
                break;
            case UPGRADESQLSERVERMETABASE:
                commandSpec = new UpgradeSQLServerMetabaseCommandSpec();
                break;
            case PACKAGELOGS:
                commandSpec = new PackagingLogsCommandSpec();
                break;
            case PREPAREUSERDB:
                commandSpec = new PrepareUserDBSQLServerCommandSpec();
                break;
            case PROJECTCOMMIT:
                commandSpec = new ShareProjectCommitCommandSpec();
                break;
            case PROCESSDATAFLOW:
                commandSpec = new ProcessDataflowCommandSpec();
                break;
            case PROCESSRUNTIMESERVER:
                commandSpec = new ProcessRuntimeServerCommandSpec();
                break;
            case PROCESSTABLES:
                commandSpec = new ProcessTablesCommandSpec();
                break;
            case PROCESSDATACONNECTIONS:
                commandSpec = new ProcessDataConnectionsCommandSpec();
                break;
            case PROCESSCHANGESELECTOR:
                commandSpec = new ProcessChangeSelectorCommandSpec();
                break;
            case CREATESRSCHEMAS:
                commandSpec = new CreateSRSchemasCommandSpec();
                break;
            case GETRACASMGROUPS:
                commandSpec = new GetRacAsmGroupsCommandSpec();
                break;
            case SQDPIPELINEPROCESS:
                commandSpec = new SQDataPipelineProcessSpec();
                break;
            case SQDLOGSPROCESS:
                commandSpec = new SQDataLogsProcessSpec();
                break;
            case GETSQLSERVERDATADIRECTORY:
                commandSpec = new GetSqlServerDataDirectoryCommandSpec();
                break;
            case DELETEPROJECT:
                commandSpec = new DeleteProjectCommandSpec();
                break;
            case PROCESSCDWHDATAFLOW:
                commandSpec = new ProcessCDWHDataFlowCommandSpec();
                break;
            case CDWHPROJECTCOMMIT:
                commandSpec = new CDWHProjectCommitCommandSpec();
                break;
            case UPDATECDWHPROJECT:
                commandSpec = new CDWHUpdateProjectCommandSpec();
                break;
        }
        return commandSpec;
    }

    /**
     * Maps the request's database-type strings to CDCDatabaseType by exact, case-sensitive match.
     * For example, "Oracle12c" gives ORACLE_12C, but "oracle12c" reaches the default case and
     * throws CommonRuntimeException. A null dbType throws NullPointerException, since a switch on
     * a null String does.
     */
    protected CDCDatabaseType getCDCDatabaseType(String dbType) {
        CDCDatabaseType cdcDatabaseType;
        switch (dbType) {
            case "AZURE":
                cdcDatabaseType = CDCDatabaseType.MS_AZURE;
                break;
            case "DB2ZOS":
                cdcDatabaseType = CDCDatabaseType.DB2ZOS;
                break;
            case "Oracle11g":
                cdcDatabaseType = CDCDatabaseType.ORACLE_11G;
                break;
            case "Oracle12c":
                cdcDatabaseType = CDCDatabaseType.ORACLE_12C;
                break;
            case "MSSS2005":
                cdcDatabaseType = CDCDatabaseType.SQL_SERVER;
                break;
            case "JT400offbox":
                cdcDatabaseType = CDCDatabaseType.DB2I;
                break;
            case "JTOpen400":
                cdcDatabaseType = CDCDatabaseType.DB2IONBOX;
                break;
            case "UDBType4":
                cdcDatabaseType = CDCDatabaseType.DB2LUW;
                break;
            case "Snowflake":
                cdcDatabaseType = CDCDatabaseType.SNOWFLAKE;
                break;
            case "CONFLUENT":
                cdcDatabaseType = CDCDatabaseType.CONFLUENT;
                break;
            case "HORTONWORKS":
                cdcDatabaseType = CDCDatabaseType.HORTONWORKS;
                break;
            default:
                throw new CommonRuntimeException("Invalid Database type: " + dbType);
        }
        return cdcDatabaseType;
    }

    /**
     * Final, so every subclass registers arguments the same way. A null validValues leaves the
     * spec's own default in place. The example value is what buildUsageRequest puts into the
     * sample request.
     */
    protected final void addCommandArg(CommandArgumentName cmdArgName, String description, boolean isRequired,
                                       Set<String> validValues, String exampleValue) {
        CommandArgumentSpec arg = new CommandArgumentSpec(cmdArgName, description, isRequired);
        if (validValues != null) {
            arg.setValidValues(validValues);
        }
        arg.setExampleValue(exampleValue);
        arguments.put(cmdArgName, arg);
    }

    /**
     * Does nothing for a name this spec has not registered. This lets a subclass flip the required
     * flag of a shared argument, such as one added by initRuntimeServerArguments, without first
     * checking that it exists.
     */
    protected void setCommandRequired(CommandArgumentName argument, boolean isRequired) {
        if (arguments.containsKey(argument)) {
            arguments.get(argument).setRequired(isRequired);
        }
    }

    public abstract Command parse(CommandInfo commandInfo);

    /**
     * Returns false both for an option this spec never registered and for one that is registered
     * but not yet marked as given.
     */
    protected boolean isSpecified(CommandArgumentName option) {
        CommandArgumentSpec argSpec = arguments.get(option);
        return argSpec != null && argSpec.isSpecified();
    }

    /**
     * Marks a registered option as given. An option this spec does not register is left alone.
     */
    protected void markSpecified(CommandArgumentName option) {
        CommandArgumentSpec argSpec = arguments.get(option);
        if (argSpec != null) {
            argSpec.setSpecified(true);
        }
    }

    /**
     * Every argument validates against the shared error list before anything is thrown. One
     * exception therefore reports all problems at once, together with any errors that parameter
     * checks added earlier.
     */
    protected void validateSpec() {
        for(Map.Entry<CommandArgumentName, CommandArgumentSpec> entry : arguments.entrySet()) {
            entry.getValue().validateSpec(getErrorMessageList());
        }

        if (!getErrorMessageList().isEmpty()) {
            // Concatenating with "" turns the command type into text, and a null type gives "null"
            // instead of an exception.
            throw new CommandParsingException(messages.parsingCommandError("" + type), getErrorMessageList());
        }
    }

    /**
     * An option with no registered spec is only logged and counts as valid, so extra parameters do
     * not fail parsing here. A registered option is checked by its own spec, which may add to the
     * given error list.
     */
    protected boolean validateParameter(CommandParameter arg, List<String> errorMessageList) {
        boolean isValid = true;
        String option = arg.getOption();
        CommandArgumentSpec argSpec = arguments.get(CommandArgumentName.getEnumType(option));
        if (argSpec == null) {
            log.warn(messages.unknownOption(option));
        } else {
            isValid = argSpec.validateParameter(arg, errorMessageList);
        }
        return isValid;
    }

    /**
     * Registers the eight arguments that describe a runtime server. Name, host and port are
     * required. The type argument is limited to validRuntimeServerTypes, and its example "OPEN"
     * also shows the expected spelling.
     */
    protected void initRuntimeServerArguments() {
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_NAME, "name of the runtime server", true, null, "server1");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_TYPE, "type of the runtime server (OPEN|MAINFRAME)", false, validRuntimeServerTypes, "OPEN");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_HOST, "address of the host", true, null, "rep-server1.company.com");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_PORT, "host port number", true, null, "51701");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_PRIVATE_KEY, "host private key", false, null, "fe9jgh22233ia9");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_ALT_IP, "alternate ip address", false, null, "127.0.0.1");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_USE_SSLA, "use SSLA", false, null, "false");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_USE_SSLE, "use SSLE", false, null, "false");
    }

    /**
     * Takes only the SQD service address out of the request and leaves every other parameter in
     * the list for the subclass. Removing through the iterator changes the request's own parameter
     * list, so that list must allow removal.
     */
    protected SQDataServer buildSQDServerInfo(CommandInfo commandInfo) {
        SQDataServer sqdServer = new SQDataServer();
        if (commandInfo.getParameters() != null) {
            Iterator<CommandParameter> itr = commandInfo.getParameters().iterator();
            while (itr.hasNext()) {
                CommandParameter p = itr.next();

                // The result is not used here; problems are only recorded in the error list, and
                // validateSpec reports them later.
                validateParameter(p, getErrorMessageList());

                CommandArgumentName arg = CommandArgumentName.getEnumType(p.getOption());
                switch (arg) {
                    case SQD_SERVICE_ADDRESS:
                        sqdServer.setSqDataServerAddress(p.valueAsString());
                        // Requires that this spec registered SQD_SERVICE_ADDRESS, otherwise get
                        // returns null and the call throws NullPointerException.
                        arguments.get(arg).setSpecified(true);
                        itr.remove();
                        break;
                    default:
                        break;
                }

            }
        }
        return sqdServer;
    }

    /**
     * Fills a RuntimeServer from the runtime server options and removes each consumed parameter
     * from the request's list. The parameters left over are those with no case below, plus a type
     * value that cannot be parsed.
     */
    protected RuntimeServer buildRuntimeServerInfo(CommandInfo commandInfo) {
        RuntimeServer server = new RuntimeServer();

        if (commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
            while(paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

                // A parameter that fails validation is removed and skipped. It sets no server
                // field and is not marked as specified, and its error is already in the list.
                boolean isValid = validateParameter(p, errorMessageList);
                if (!isValid) {
                    paramItr.remove();
                    continue;
                }

                // Options with no case here stay in the list untouched, for the subclass's own
                // parse to handle. Each handled case relies on the option having been registered,
                // normally through initRuntimeServerArguments.
                switch (option) {
                    case RUNTIME_SERVER_NAME:
                        server.setName(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_HOST:
                        server.setHost(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_PORT:
                        server.setPort(p.valueAsInt());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_TYPE:
                        try {
                            // Matching ignores case, so "open" becomes OPEN. Locale.ENGLISH keeps
                            // the upper-casing independent of the default locale. An unknown value
                            // adds an error and leaves the parameter in the list, unmarked.
                            server.setType(RuntimeServerType.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH)));
                            arguments.get(option).setSpecified(true);
                            paramItr.remove();
                        } catch (IllegalArgumentException e) {
                            errorMessageList.add("Unknown runtime server type: " + p.valueAsString());
                        }
                        break;
                    case RUNTIME_SERVER_ALT_IP:
                        server.setAltIP(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_USE_SSLA:
                        server.setUseSSLA(p.valueAsBoolean());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_USE_SSLE:
                        server.setUseSSLE(p.valueAsBoolean());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    case RUNTIME_SERVER_PRIVATE_KEY:
                        server.setPrivateKey(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                }
            }
        }
        return server;
    }

    /**
     * Builds a two-entry map whose insertion order puts the "usage" lines before the
     * "example-request" object.
     */
    public Map<String, Object> usage() {
        Map<String, Object> usageObject = new LinkedHashMap<>();

        usageObject.put("usage", buildUsageDescription());
        usageObject.put("example-request", buildUsageRequest());

        return usageObject;
    }

    /**
     * Wraps the usage map in an org.json JSONObject and prints it with an indent of two spaces per
     * level. The CommandRequest value is rendered through org.json's own conversion of objects.
     */
    public String usageText() {
        JSONObject usage = new JSONObject(usage());
        return usage.toString(2);
    }

    /**
     * Produces the request type line, then the command type with its description, then one line
     * per registered argument in registration order. A spec with no arguments gives just the first
     * two lines.
     */
    protected List<String> buildUsageDescription() {
        List<String> usageDescription = new ArrayList<>();
        usageDescription.add("type: " + ConnectRequestType.COMMAND + " - Command request type");
        usageDescription.add("Command.type: " + type + " - " + description);
        if (arguments != null && !arguments.isEmpty()) {
            for (CommandArgumentSpec arg : arguments.values()) {
                usageDescription.add("Command.parameters.option: " + arg.usageDescription());
            }
        }
        return usageDescription;
    }

    /**
     * Builds a sample request with one parameter per registered argument, made from the argument's
     * option string and its example value. For instance, after initRuntimeServerArguments the
     * sample holds eight parameters, and the port parameter carries "51701". Without arguments,
     * the command's parameter list is never set.
     */
    protected CommandRequest buildUsageRequest() {
        CommandRequest req = new CommandRequest();
        req.setType(ConnectRequestType.COMMAND);
        CommandInfo command = new CommandInfo();
        command.setType(type);
        req.setCommand(command);
        if (arguments != null && !arguments.isEmpty()) {
            List<CommandParameter> parameters = new ArrayList<>();
            for (CommandArgumentSpec arg : arguments.values()) {
                CommandParameter p = new CommandParameter(arg.getArgument().getValue(), arg.getExampleValue());
                parameters.add(p);
            }
            command.setParameters(parameters);
        }
        return req;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
