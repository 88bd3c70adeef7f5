/*
 * Defines the arguments and parameter parsing shared by commands that reach a database through the
 * listener client. The describing constructor registers runtime server arguments and then the
 * common connection arguments, and subclasses add pattern arguments as needed. At parse time
 * preParse builds the runtime server and then walks the request parameters. Each recognised
 * database or pattern value is copied into a CDCDatabaseConnection or a pattern field, its
 * argument is marked specified, and the parameter is removed from the list. validateSpec runs
 * last, and subclasses read the fields filled here when they build their commands.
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
 * Lombok generates equals and hashCode from this class's instance fields together with the
 * superclass result, so the parsed state below takes part in equality.
 */
@EqualsAndHashCode(callSuper = true)
public abstract class DatabaseCommandSpecBase extends CommandSpec {
    /**
     * Set by preParse from buildRuntimeServerInfo; null until preParse runs.
     */
    protected RuntimeServer server;
    /**
     * Replaced by a fresh object from buildDatabaseConnectionInfo on every preParse call.
     */
    protected CDCDatabaseConnection databaseConnection;

    /**
     * The pattern and name values stay null unless the matching parameter was supplied.
     * catalogPattern takes CATALOG_PATTERN or CATALOG_NAME, and tablePattern takes TABLE_PATTERN
     * or TABLE_NAME; when both appear, the one later in the list wins.
     */
    protected String catalogPattern;
    protected String schemaPattern;
    protected String tablePattern;
    protected String columnPattern;
    protected String indexName;

    /**
     * Registers no arguments, so a subclass using this constructor must add its own.
     */
    protected DatabaseCommandSpecBase(CommandType commandType) {
        super(commandType);
    }

    /**
     * Runtime server arguments are registered before the database ones. Because arguments is keyed
     * by name, a later put with the same key replaces the earlier entry.
     */
    protected DatabaseCommandSpecBase(CommandType commandType, String description) {
        this(commandType);

        this.description = description;
        this.initRuntimeServerArguments();
        this.initCommonDatabaseArguments();
    }

    /**
     * Each argument is stored under its own name, so a second call replaces entries rather than
     * adding copies. Type, user name and password use the three-argument constructor with true,
     * and all others use the two-argument form. Example values only show the expected shape of the
     * input.
     */
    protected void initCommonDatabaseArguments() {
        CommandArgumentSpec arg;

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_HOST, "database host name");
        arg.setExampleValue("orcl");
        this.arguments.put(CommandArgumentName.DATABASE_HOST, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_SERVER, "database server");
        arg.setExampleValue("123.456.789");
        this.arguments.put(CommandArgumentName.DATABASE_SERVER, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_PORT, "database port number");
        arg.setExampleValue("50000");
        this.arguments.put(CommandArgumentName.DATABASE_PORT, arg);

        // The valid values come from the inherited validDatabaseTypes, and the example shows the
        // DB2I listener keyword.
        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_TYPE, "database type", true);
        arg.setValidValues(validDatabaseTypes);
        arg.setExampleValue(CDCDatabaseType.DB2I.getListenerKeyword());
        this.arguments.put(CommandArgumentName.DATABASE_TYPE, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_NAME, "database name");
        arg.setExampleValue("database-name");
        this.arguments.put(CommandArgumentName.DATABASE_NAME, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_USER_NAME, "database user name", true);
        arg.setExampleValue("dbUser");
        this.arguments.put(CommandArgumentName.DATABASE_USER_NAME, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_PASSWORD, "database password", true);
        arg.setExampleValue("dbPass");
        this.arguments.put(CommandArgumentName.DATABASE_PASSWORD, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_CONNECTION_URL, "database jdbc connection url");
        arg.setExampleValue("jdbc:snowflake://account.example?db=DbName");
        this.arguments.put(CommandArgumentName.DATABASE_CONNECTION_URL, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_CERT, "database certificate ");
        arg.setExampleValue("certName");
        this.arguments.put(CommandArgumentName.DATABASE_CERT, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_JDBC_ENCRYPTION, "jdbc encryption");
        arg.setExampleValue("true");
        this.arguments.put(CommandArgumentName.DATABASE_JDBC_ENCRYPTION, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_RDB, "Db2 RDB");
        arg.setExampleValue("rdb");
        this.arguments.put(CommandArgumentName.DATABASE_RDB, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_IASP, "Db2 iasp");
        arg.setExampleValue("iasp");
        this.arguments.put(CommandArgumentName.DATABASE_IASP, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_TRUSTSTORE, "trustStore");
        arg.setExampleValue("/trustore/path");
        this.arguments.put(CommandArgumentName.DATABASE_TRUSTSTORE, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_TRUSTSTORE_PASSWORD, "trustStore password");
        arg.setExampleValue("my-secret-password");
        this.arguments.put(CommandArgumentName.DATABASE_TRUSTSTORE_PASSWORD, arg);

        arg = new CommandArgumentSpec(CommandArgumentName.DATABASE_TRUSTSTORE_TYPE, "trustStore type");
        arg.setExampleValue("jks??");
        this.arguments.put(CommandArgumentName.DATABASE_TRUSTSTORE_TYPE, arg);
    }

    /**
     * The pattern arguments are opt-in: each subclass calls only the ones its command accepts.
     */
    protected void addCatalogPatternArgument() {
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.CATALOG_PATTERN, "pattern for the catalog name");
        arg.setExampleValue("CATALOG1");
        this.arguments.put(CommandArgumentName.CATALOG_PATTERN, arg);
    }

    protected void addSchemaPatternArgument() {
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.SCHEMA_PATTERN, "pattern for the schema name");
        // The % follows JDBC metadata pattern syntax, so DEF% matches schema names that start with
        // DEF.
        arg.setExampleValue("DEF%");
        this.arguments.put(CommandArgumentName.SCHEMA_PATTERN, arg);
    }

    protected void addTablePatternArgument() {
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.TABLE_PATTERN, "pattern for the table name");
        arg.setExampleValue("EFGH%");
        this.arguments.put(CommandArgumentName.TABLE_PATTERN, arg);
    }

    protected void addColumnPatternArgument() {
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.COLUMN_PATTERN, "column name");
        arg.setExampleValue("COL1");
        this.arguments.put(CommandArgumentName.COLUMN_PATTERN, arg);
    }

    /**
     * Returns an empty connection when commandInfo or its parameter list is null. Each parameter
     * is first checked by validateParameter, which is handed errorMessageList. A valid parameter
     * whose option has a case below is stored, its argument is marked specified, and it is removed
     * through the iterator. Example: DATABASE_HOST=h1 and DATABASE_PORT=50000 both pass, the
     * hostname becomes h1 and the port 50000, and both leave the list.
     */
    protected CDCDatabaseConnection buildDatabaseConnectionInfo(CommandInfo commandInfo) {
        CDCDatabaseConnection databaseConnection = new CDCDatabaseConnection();

        if (commandInfo != null && commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();

            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                boolean isValid = validateParameter(p, errorMessageList);

                if (!isValid) {
                    // Removing the rejected parameter keeps it out of every later step that reads
                    // this list.
                    paramItr.remove();
                } else {
                    switch (option) {
                        case DATABASE_TYPE:
                            // The keyword string is converted by getCDCDatabaseType before it is
                            // stored on the connection.
                            databaseConnection.setType(getCDCDatabaseType(p.valueAsString()));
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_HOST:
                            databaseConnection.setHostname(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_IASP:
                            databaseConnection.setIASP(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_PORT:
                            // Integer.parseInt turns "50000" into 50000. Text that is not a
                            // base-10 int, such as "5k", throws NumberFormatException out of this
                            // method.
                            databaseConnection.setPort(Integer.parseInt(p.valueAsString()));
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_NAME:
                            databaseConnection.setDatabase(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_SERVER:
                            databaseConnection.setServer(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_USER_NAME:
                            databaseConnection.setUID(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_PASSWORD:
                            databaseConnection.setPW(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_RDB:
                            databaseConnection.setRdb(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_JDBC_ENCRYPTION:
                            databaseConnection.setJdbcEncyption(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_TRUSTSTORE:
                            databaseConnection.setTrustStore(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_TRUSTSTORE_PASSWORD:
                            databaseConnection.setTrustStorePW(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_TRUSTSTORE_TYPE:
                            databaseConnection.setTrustStoreType(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_CONNECTION_URL:
                            databaseConnection.setConnectionUrl(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case DATABASE_CERT:
                            databaseConnection.setCertName(p.valueAsString());
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        // Both spellings fill the same field and mark as specified the argument
                        // for the option actually received.
                        case CATALOG_PATTERN:
                        case CATALOG_NAME:
                            this.catalogPattern = p.valueAsString();
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case SCHEMA_PATTERN:
                            this.schemaPattern = p.valueAsString();
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case TABLE_PATTERN:
                        case TABLE_NAME:
                            this.tablePattern = p.valueAsString();
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case COLUMN_PATTERN:
                            this.columnPattern = p.valueAsString();
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        case INDEX_NAME:
                            this.indexName = p.valueAsString();
                            this.arguments.get(option).setSpecified(true);
                            paramItr.remove();
                            break;
                        // Options without a case here stay in the list, and their specified flag
                        // is left unchanged.
                        default:
                            break;
                    }
                }
            }
        }
        return databaseConnection;
    }

    /**
     * Order matters: the runtime server is built first, then the connection, and validateSpec runs
     * only after buildDatabaseConnectionInfo has set its specified flags. Subclasses must call
     * this before reading server, databaseConnection or the pattern fields.
     */
    protected void preParse(CommandInfo commandInfo) {
        this.server = buildRuntimeServerInfo(commandInfo);
        this.databaseConnection = buildDatabaseConnectionInfo(commandInfo);

        validateSpec();
    }
}
