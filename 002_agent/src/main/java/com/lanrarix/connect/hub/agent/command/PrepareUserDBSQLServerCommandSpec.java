/*
 * Describes the PREPAREUSERDB command for SQL Server and turns a CommandInfo into a
 * PrepareUserDBOperationRunCommand. The constructor registers the runtime-server arguments, then
 * the database arguments with their required flags and allowed values. parse builds the runtime
 * server from the command, then lets parseParameters fill a CDCDatabaseConnection and the
 * databaseList field, marking each matched argument as specified. It validates the spec before
 * creating the command. parseParameters removes every parameter it handles from the command's list
 * and writes instance state, so the spec keeps the list from its last parse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import omnienterprise.metadata.model.CDCDatabaseType;

public class PrepareUserDBSQLServerCommandSpec extends CommandSpec{

    /**
     * Set only by parseParameters from the database-list parameter; stays null when that parameter
     * is absent or fails validation.
     */
    private List<String> databaseList;
    protected PrepareUserDBSQLServerCommandSpec()  {
        super(CommandType.PREPAREUSERDB, "Prepare User database");

        initRuntimeServerArguments();
        // The database type accepts exactly one value, the SQL Server listener keyword, held in an
        // unmodifiable set.
        Set<String> validDbTypes = Collections
                .unmodifiableSet(new HashSet<String>(Arrays.asList(CDCDatabaseType.SQL_SERVER.getListenerKeyword())));

        addPrepareUserDBCommandArg(CommandArgumentName.DATABASE_TYPE, "database type", true, validDbTypes, "MSSS2005");
        addPrepareUserDBCommandArg(CommandArgumentName.DATABASE_HOST, "database host name", true, null, "db-host.example");
        addPrepareUserDBCommandArg(CommandArgumentName.DATABASE_PORT, "database port number", true, null, "1433");
        addPrepareUserDBCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, "database admin user name", true, null, "adminUser");
        addPrepareUserDBCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, "database admin password", true, null, "admin_pass");
        addPrepareUserDBCommandArg(CommandArgumentName.SQLSERVER_PREPARE_USER_DB_LIST, "Database name list for prepare user db",
                true, null, "'LinuxSQL','NEWDB'");
        addPrepareUserDBCommandArg(CommandArgumentName.SQLSERVER_ENABLE_CDC, "is CDC enabled", false, null, "true");
    }



    @Override
    public final Command parse(CommandInfo commandInfo) {
        // The runtime server is built first, from the same CommandInfo whose parameters
        // parseParameters then walks and consumes.
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        CDCDatabaseConnection cdcDatabaseConnectionInfo = parseParameters(commandInfo);
        // Validation runs only after both parsing steps, once each matched argument has been
        // marked specified.
        validateSpec();
        // databaseList is passed as parsed, so it is null if no database-list parameter was
        // accepted.
        return new PrepareUserDBOperationRunCommand(server, cdcDatabaseConnectionInfo, databaseList);
    }

    protected final void addPrepareUserDBCommandArg(CommandArgumentName cmdArgName, String description,
                                                  boolean isRequired, Set<String> validValues, String exampleValue) {
        addCommandArg(cmdArgName, description, isRequired, validValues, exampleValue);
    }


    protected CDCDatabaseConnection parseParameters(CommandInfo command) {
        CDCDatabaseConnection databaseConnection = new CDCDatabaseConnection();
        // With no command or no parameter list, an empty connection is returned and no argument is
        // marked specified.
        if (command == null || command.getParameters() == null) {
            return databaseConnection;
        }

        Iterator<CommandParameter> itr = command.getParameters().iterator();
        while (itr.hasNext()) {
            CommandParameter param = itr.next();
            // Each parameter is checked against its registered argument; a failure adds a message
            // to errorMessageList, and the parameter is removed without being applied.
            boolean checkValid = validateParameter(param, errorMessageList);
            if (!checkValid) {
                itr.remove();
                continue;
            }

            CommandArgumentName argOption = CommandArgumentName.getEnumType(param.getOption());
            switch (argOption) {

                case DATABASE_PORT:
                    // A non-numeric port makes Integer.parseInt throw NumberFormatException, which
                    // ends parsing.
                    databaseConnection.setPort(Integer.parseInt(param.valueAsString()));
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case DATABASE_HOST:
                    databaseConnection.setHostname(param.valueAsString());
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case DATABASE_ADMIN_USER:
                    databaseConnection.setUID(param.valueAsString());
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case DATABASE_ADMIN_PASSWORD:
                    databaseConnection.setPW(param.valueAsString());
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case DATABASE_TYPE:
                    // The type string, such as the listener keyword allowed above, is mapped to a
                    // CDCDatabaseType by getCDCDatabaseType.
                    databaseConnection.setType(getCDCDatabaseType(param.valueAsString()));
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case SQLSERVER_PREPARE_USER_DB_LIST:
                    // The parameter's value object is cast to a list rather than split from a
                    // string, so a value that is not a List throws ClassCastException.
                    databaseList = (List<String>) param.getValue();
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                case SQLSERVER_ENABLE_CDC:
                    // Only marked as specified; no connection field is set from this parameter.
                    arguments.get(argOption).setSpecified(true);
                    itr.remove();
                    break;

                default:
                    // Any argument that passed validation but has no case above is reported as an
                    // internal error.
                    throw new CommonRuntimeException(
                            "Internal Error: argument translation not found for " + argOption.getValue());
            }
        }

        return databaseConnection;
    }
}
