/*
 * Turns a flat list of command parameters into a configured listener metabase operation for one of
 * several database types. Callers first register the accepted arguments with one of the install,
 * remove or upgrade parameter methods. These fill two maps: arguments holds each argument's
 * descriptive spec, and argumentNew maps each argument to a listener option.
 * initiateMetabaseParameters then registers the runtime server arguments, moves the runtime server
 * entries out of parameters into a RuntimeServer, builds the listener object for the connection's
 * database type and for the operation mapped from the command type name, and passes every
 * remaining parameter to that object. A remaining parameter whose argument was never registered
 * through addMetabaseCommandArg makes that last step throw.
 */
package com.lanrarix.connect.common.model.dto;

import static com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions.*;
import static java.util.Collections.unmodifiableSet;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseDB2I;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseDb2LUW;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseOpType;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseOracle;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabaseSQLServer;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import java.security.InvalidParameterException;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * Lombok generates the no-argument and all-argument constructors plus getters, setters, equals,
 * hashCode and toString. Jackson leaves out null properties when writing and ignores unknown ones
 * when reading.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetabaseDto {
	/**
	 * Filled from the runtime server entries of parameters by initiateMetabaseParameters, which
	 * replaces any earlier value.
	 */
	RuntimeServer runtimeServer;
	/**
	 * initiateMetabaseParameters reads the database type from its own argument of this name, not
	 * from this field.
	 */
	DatabaseConnectionInfo databaseConnectionInfo;
	/**
	 * Built by createCDCListenerMetabase, which assigns this field as well as returning it.
	 * parseParameters then loads the parameter values into it.
	 */
	CDCListenerMetabase cdcListenerMetabase;
	/**
	 * buildRuntimeServerInfo removes entries from this list in place, so the list must support
	 * Iterator.remove whenever it holds runtime server entries. After initiation it holds only the
	 * database-specific parameters.
	 */
	List<CommandParameter> parameters;
    /**
     * Only arguments registered through addMetabaseCommandArg appear here, so the runtime server
     * arguments, which are added with addCommandArg, are absent, and parseParameters treats any
     * absent option as an error. The EnumMap holds one listener option per argument name, and the
     * last put wins.
     */
    private final Map<CommandArgumentName, CDCMetabaseCmdOptions> argumentNew = new EnumMap<>(CommandArgumentName.class);
    /**
     * Specs for every registered argument, kept in first-registration order. Adding a name again
     * replaces its spec, and with it any specified flag, but keeps its position.
     */
    protected Map<CommandArgumentName, CommandArgumentSpec> arguments = new LinkedHashMap<>();
    /**
     * The toString of each RuntimeServerType constant, used as the valid values of the runtime
     * server type argument.
     */
    private static final Set<String> validRuntimeServerTypes = Arrays.stream(RuntimeServerType.values()).map(Enum::toString).collect(Collectors.toSet());
    /**
     * Descriptions shared by several of the database-specific parameter methods, so that the same
     * argument reads the same for each database type.
     */
    private static final String DATABASE_TYPE = "database type";
    private static final String DATABASE_HOSTNAME = "database host name";
    private static final String DATABASE_PORT_NUMBER = "database port number";
    private static final String DATABASE_SERVER = "database server";
    private static final String DATABASE_ADMIN_USERNAME = "database admin user name";
    private static final String DATABASE_ADMIN_PASSWORD = "database admin password";
    private static final String DATABASE_REP_USER_PASSWORD = "rpuser password";
    /**
     * Used as an example value, not as a description.
     */
    private static final String ROOT_USER_PASS = "rootRpUserPass";
    private static final String METABASE_NAME = "metabase name"; 

    // Maps command type names to the listener metabase operation they perform
    private final Map<String, CDCListenerMetabaseOpType> cmdToListenerCmd = Stream.of(new SimpleEntry<>(CommandType.GETAVAILABLEMETABASEVERSION.name(), CDCListenerMetabaseOpType.AVAILABLE_VERSION),
 																					  new SimpleEntry<>(CommandType.GETINSTALLEDORACLEMETABASEVERSION.name(),CDCListenerMetabaseOpType.INSTALLED_VERSION),
 																					  new SimpleEntry<>(CommandType.INSTALLORACLEMETABASE.name(), CDCListenerMetabaseOpType.CREATE),
 																					  new SimpleEntry<>(CommandType.REMOVEORACLEMETABASE.name(), CDCListenerMetabaseOpType.REMOVE),
 																					  new SimpleEntry<>(CommandType.UPGRADEORACLEMETABASE.name(), CDCListenerMetabaseOpType.UPGRADE),
    																				  new SimpleEntry<>(CommandType.GETINSTALLEDDB2IMETABASEVERSION.name(),CDCListenerMetabaseOpType.INSTALLED_VERSION),
 																					  new SimpleEntry<>(CommandType.INSTALLDB2IMETABASE.name(), CDCListenerMetabaseOpType.CREATE),
 																					  new SimpleEntry<>(CommandType.REMOVEDB2IMETABASE.name(), CDCListenerMetabaseOpType.REMOVE),
 																					  new SimpleEntry<>(CommandType.UPGRADEDB2IMETABASE.name(), CDCListenerMetabaseOpType.UPGRADE),
    																				  new SimpleEntry<>(CommandType.GETINSTALLEDDB2LUWMETABASEVERSION.name(),CDCListenerMetabaseOpType.INSTALLED_VERSION),
 																					  new SimpleEntry<>(CommandType.INSTALLDB2LUWMETABASE.name(), CDCListenerMetabaseOpType.CREATE),
 																					  new SimpleEntry<>(CommandType.REMOVEDB2LUWMETABASE.name(), CDCListenerMetabaseOpType.REMOVE),
 																					  new SimpleEntry<>(CommandType.UPGRADEDB2LUWMETABASE.name(), CDCListenerMetabaseOpType.UPGRADE),
    																				  new SimpleEntry<>(CommandType.GETINSTALLEDSQLSERVERMETABASEVERSION.name(),CDCListenerMetabaseOpType.INSTALLED_VERSION),
 																					  new SimpleEntry<>(CommandType.INSTALLSQLSERVERMETABASE.name(), CDCListenerMetabaseOpType.CREATE),
 																					  new SimpleEntry<>(CommandType.REMOVESQLSERVERMETABASE.name(), CDCListenerMetabaseOpType.REMOVE),
 																					  new SimpleEntry<>(CommandType.UPGRADESQLSERVERMETABASE.name(), CDCListenerMetabaseOpType.UPGRADE)
 																				)
                                                       .collect(Collectors.toMap(SimpleEntry::getKey, SimpleEntry::getValue));
  
	
	/**
	 * opType must be a CommandType name found in the translation table; for example
	 * "UPGRADEDB2IMETABASE" selects UPGRADE. A name outside the table throws, but only after the
	 * runtime server entries have already been removed from parameters. One of the install, remove
	 * or upgrade parameter methods must be called first, otherwise no database-specific parameter
	 * has a translation.
	 */
	public void initiateMetabaseParameters(DatabaseConnectionInfo databaseConnectionInfo, String opType) {
		// Must come before buildRuntimeServerInfo, which looks up each runtime server spec in
		// arguments to mark it specified; without it that lookup returns null.
		initRuntimeServerArguments();
		// Also removes the runtime server entries from parameters, so parseParameters below sees
		// only database-specific options and does not reject these.
		runtimeServer = buildRuntimeServerInfo(parameters);
		// The operation type is resolved before the listener is created, so an unknown command
		// name throws before the database type is checked.
		cdcListenerMetabase = createCDCListenerMetabase(databaseConnectionInfo.getType(), getListenerMetabaseCmdType(opType));
		parseParameters(parameters, cdcListenerMetabase);
	}
	
	/**
	 * ORACLE_12C and ORACLE_11G share one listener class, and so do DB2I and DB2IONBOX. A null
	 * type throws. Any other unrecognized string falls to the default branch and returns the field
	 * unchanged, which is null on an instance that has never built a listener.
	 */
	private CDCListenerMetabase createCDCListenerMetabase(String cdcDatabaseType, CDCListenerMetabaseOpType operationType) {
		if(cdcDatabaseType == null)
			throw new CommonRuntimeException("Invalid Database type: " + cdcDatabaseType);
		switch(cdcDatabaseType) {
			case "ORACLE_12C":
			case "ORACLE_11G": 
				cdcListenerMetabase = new CDCListenerMetabaseOracle(operationType);
				break;
			case "SQL_SERVER":
				cdcListenerMetabase = new CDCListenerMetabaseSQLServer(operationType);
				break;
			case "DB2I":
			case "DB2IONBOX":
				cdcListenerMetabase = new CDCListenerMetabaseDB2I(operationType);		
				break;
			case "DB2LUW":
				cdcListenerMetabase = new CDCListenerMetabaseDb2LUW(operationType);		
				break;		
			default:
				break;
		}
		return cdcListenerMetabase;
	}

	/**
	 * Looks opType up in the command-name table, throwing when the key is absent. All four
	 * database families map their installed-version, install, remove and upgrade commands onto the
	 * same four operation types, so the database is told apart only by the type passed to
	 * createCDCListenerMetabase. The table is built per instance with Collectors.toMap, which
	 * throws on a repeated key, so each command name can appear only once.
	 */
	private CDCListenerMetabaseOpType getListenerMetabaseCmdType(String opType) {
		CDCListenerMetabaseOpType listenerCmd = null;
		if(cmdToListenerCmd.containsKey(opType)) {
			listenerCmd = cmdToListenerCmd.get(opType);
		} else {
			throw new CommonRuntimeException("Internal Error: command type translation not found");
		}
		return listenerCmd;
	}

    /**
     * Registers both the user-facing spec and the listener option the argument translates to. Only
     * arguments added this way are passed on by parseParameters. Calling it again for the same
     * name replaces both entries.
     */
    public final void addMetabaseCommandArg(CommandArgumentName cmdArgName, String description, boolean isRequired,
            Set<String> validValues, String exampleValue, CDCMetabaseCmdOptions listenerArgName) {
        addCommandArg(cmdArgName, description, isRequired, validValues, exampleValue);
        argumentNew.put(cmdArgName, listenerArgName);
    }
	
    /**
     * Builds a fresh spec each time, so a repeated name loses its earlier specified flag. A null
     * validValues skips the setter and leaves whatever the spec's constructor set.
     */
    public final void addCommandArg(CommandArgumentName cmdArgName, String description, boolean isRequired,
            Set<String> validValues, String exampleValue) {
        CommandArgumentSpec arg = new CommandArgumentSpec(cmdArgName, description, isRequired);
        if (validValues != null) {
            arg.setValidValues(validValues);
        }
        arg.setExampleValue(exampleValue);
        this.arguments.put(cmdArgName, arg);
    }
	
	/**
	 * Passes each parameter's string value to the listener under its translated option, in list
	 * order, so a repeated option is passed twice. A null list is skipped and an empty one does
	 * nothing. The first untranslated option throws, after the options before it have already been
	 * set on the listener.
	 */
	private void parseParameters(List<CommandParameter> parameters, CDCListenerMetabase cdcListenerMetabase) {
		if(parameters != null) {
			Iterator<CommandParameter> paramItr = parameters.iterator();
			while (paramItr.hasNext()) {
	            CommandParameter p = paramItr.next();
				CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
				if(argumentNew.containsKey(option)) {
					CDCMetabaseCmdOptions metabaseCmdOption = argumentNew.get(option);
	                cdcListenerMetabase.setParameterValue(metabaseCmdOption, p.valueAsString());
	            } else {
	                throw new CommonRuntimeException("Internal Error: argument translation not found for " + option.getValue());
	            }
			}
		}		
	}

	/**
	 * Registers the ORACLE create arguments: eight required connection and user arguments, then
	 * eleven optional tablespace, root user and target-only settings. Nothing is cleared first, so
	 * arguments registered by earlier calls on the same instance remain accepted.
	 */
	public void installOracleMetabaseParameters() {
		// Only the two ORACLE listener keywords are valid values. The set is wrapped unmodifiable
		// so it cannot be altered through the spec that receives it.
		Set<String> validDbTypes = unmodifiableSet(new HashSet<>(Arrays.asList(CDCDatabaseType.ORACLE_11G.getListenerKeyword(), 
																			   CDCDatabaseType.ORACLE_12C.getListenerKeyword())));
		
		addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, DATABASE_TYPE, true, validDbTypes, "Oracle12c", JDBC_TYPE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, DATABASE_HOSTNAME, true, null, "orcl", HOST);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, DATABASE_PORT_NUMBER, true, null, "1521", PORT);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, DATABASE_SERVER, true, null, "serverName", SERVER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, DATABASE_ADMIN_USERNAME, true, null, "adminUser", ADMIN_USER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, DATABASE_ADMIN_PASSWORD, true, null, "admin_pass", ADMIN_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER, "replication user name", true, null, "repuser", REPUSER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, DATABASE_REP_USER_PASSWORD, true, null, "rpuser", REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME, "oracle tablespace name", false, null, "rootRpUserPass", ORACLE_TABLESPACE_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME, "oracle temp tablespace name", false, null, "tmptableSpaceName", ORACLE_TEMP_TABLESPACE_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER, "oracle root rpuser", false, null, "rootRpUser", ORACLE_ROOT_REPUSER);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER_PASSWORD, "oracle root rpuser password", false, null, ROOT_USER_PASS, ORACLE_ROOT_REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE, "oracle tablespace size", false, null, "200", ORACLE_TABLESPACE_SIZE);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_FILE, "oracle tablespace file path", false, null, "/space/path/spacefile.dat", ORACLE_TABLESPACE_FILE);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT, "oracle tablespace increment size", false, null, "10", ORACLE_TABLESPACE_SIZE_INCREMENT);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE, "oracle temp tablespace size", false, null, "200", ORACLE_TEMP_TABLESPACE_SIZE);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_FILE, "oracle temp tablespace file path", false, null, "/tmp/file/path.dat", ORACLE_TEMP_TABLESPACE_FILE);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT, "oracle temp tablespace size increment", false, null, "10", ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT);
		addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY, "target metabase", false, null, "true", TARGET_ONLY);
	}
 
    /**
     * Registers only what the remove operation accepts: the required replication user password,
     * plus optional tablespace and root user names and four drop flags. No host or admin
     * connection arguments are registered here.
     */
    public void removeOracleMetabaseParameters() {
 		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, DATABASE_REP_USER_PASSWORD, true, null, "rpuser", REPUSER_PASSWORD);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME, "oracle tablespace name", false, null, "rootRpUserPass", ORACLE_TABLESPACE_NAME);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME, "oracle temp tablespace name", false, null, "tmptableSpaceName", ORACLE_TEMP_TABLESPACE_NAME);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER, "oracle root rpuser", false, null, "rootRpUser", ORACLE_ROOT_REPUSER);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_DROP_REP_USER, "drop repuser", false, null, "true", DROP_REPUSER);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_DROP_ROOT_REP_USER, "drop root repuser", false, null, "true", DROP_ROOT_REPUSER);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_DROP_TABLESPACE, "drop tablespace", false, null, "true", DROP_TABLESPACE);
 		addMetabaseCommandArg(CommandArgumentName.METABASE_DROP_TEMP_TABLESPACE, "drop temp tablespace", false, null, "true", DROP_TEMP_TABLESPACE);
 	}
 
    /**
     * Adds a single optional upgrade argument. Any other database-specific parameter makes
     * parseParameters throw unless another parameter method registered it on this instance.
     */
    public void upgradeOracleMetabaseParameters() {
 		addMetabaseCommandArg(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, "reinstall index proc", false, null, "true", REINSTALL_INDEX_PROC);
 	}
 
 	/**
 	 * DB2I and DB2IONBOX are both accepted type keywords, and both map to the same listener class.
 	 * Unlike the ORACLE set, there is no port or admin user argument, but metabase name and
 	 * install library are required. The IASP, RDB, SYSBAS and target-only settings are optional.
 	 */
 	public void installDB2IMetabaseParameters() {
		Set<String> validDbTypes = unmodifiableSet(new HashSet<>(Arrays.asList(CDCDatabaseType.DB2I.getListenerKeyword(), CDCDatabaseType.DB2IONBOX.getListenerKeyword() )));
		addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, DATABASE_TYPE, true, validDbTypes, "JT400offbox", JDBC_TYPE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, DATABASE_HOSTNAME, true, null, "ibmihost.example", HOST);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, DATABASE_SERVER, true, null, "123.456.789", SERVER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER, "replication user name", true, null, "repuser", REPUSER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "replication user password", true, null, "repuser_pass", REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, METABASE_NAME, true, null, "omnirep", META_DATABASE);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_INSTALL_LIBRARY, "install library", true, null, "CONNT580GA", DB2I_INSTALL_LIBRARY);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_IASP, "iasp", false, null, "iasp", DB2I_IASP);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_RDB, "rdb", false, null, "rdb", DB2I_RDB);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_SYSBAS, "sysbas", false, null, "sysbas", DB2I_SYSBAS);
		addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY, "target only metabase", false, null, "true", TARGET_ONLY);
	}
	 
	/**
	 * Every SQL_SERVER create argument is required, including the logical and physical names and
	 * the MB sizes of the log and data files, and the CDC flag. There is no server or replication
	 * user name argument.
	 */
	public void installSQLSERVERMetabaseParameters() {
		Set<String> validDbTypes = unmodifiableSet(new HashSet<>(Arrays.asList(CDCDatabaseType.SQL_SERVER.getListenerKeyword())));
		addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, DATABASE_TYPE, true, validDbTypes, "MSSS2005", JDBC_TYPE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, DATABASE_HOSTNAME, true, null, "sqlhost.example", HOST);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, DATABASE_PORT_NUMBER, true, null, "1433", PORT);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, DATABASE_ADMIN_USERNAME, true, null, "adminUser", ADMIN_USER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, DATABASE_ADMIN_PASSWORD, true, null, "admin_pass", ADMIN_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, METABASE_NAME, true, null, "omnirep", META_DATABASE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rep user password", true, null, "repPassword", REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_LOGICAL_NAME, "log logical name", true, null, "metabaseName_log", SQLSERVER_LOG_LOGICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_PHYSICAL_NAME, "log physical name", true, null, "C:\\Program Files\\Microsoft SQL Server\\MSSQL13.MSSQLSERVER\\MSSQL\\DATA\\metabaseName_log.ldf", SQLSERVER_LOG_PHYSICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_SIZE_MB, "log size in MB", true, null, "64", SQLSERVER_LOG_SIZE_MB);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_LOGICAL_NAME, "data logical name", true, null, "metabaseName_data", SQLSERVER_DATA_LOGICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_PHYSICAL_NAME, "data physical name", true, null, "C:\\Program Files\\Microsoft SQL Server\\MSSQL13.MSSQLSERVER\\MSSQL\\DATA\\metabaseName_data.mdf", SQLSERVER_DATA_PHYSICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_SIZE_MB, "data size in MB", true, null, "64", SQLSERVER_DATA_SIZE_MB);
		addMetabaseCommandArg(CommandArgumentName.METABASE_ENABLE_CDC, "is CDC enabled", true, null, "true", SQLSERVER_ENABLE_CDC);
	}
	
	/**
	 * Registers just the replication user password. It is the only argument this remove accepts
	 * unless other parameter methods ran on the same instance.
	 */
	public void removeSQLSERVERMetabaseParameters() {
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rep user password", true, null, "repPassword", REPUSER_PASSWORD);
	}
	
	/**
	 * Registers the same single optional argument, mapped to the same listener option, as the
	 * ORACLE upgrade.
	 */
	public void upgradeSQLSERVERMetabaseParameters() {
		addMetabaseCommandArg(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, "reinstall index proc", false, null, "true", REINSTALL_INDEX_PROC);
	}
	
	/**
	 * Like the ORACLE install, requires type, host, port, server, and the admin and replication
	 * credentials. It also requires a metabase name and has no tablespace settings; only the
	 * target-only flag is optional.
	 */
	public void installDB2LUWMetabaseParameters() {
		Set<String> validDbTypes = unmodifiableSet(new HashSet<>(Arrays.asList(CDCDatabaseType.DB2LUW.getListenerKeyword())));
		
		addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, DATABASE_TYPE, true, validDbTypes, "UDBType4", JDBC_TYPE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, DATABASE_HOSTNAME, true, null, "db2host.example", HOST);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, DATABASE_PORT_NUMBER, true, null, "50000", PORT);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, DATABASE_SERVER, true, null, "serverName", SERVER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, DATABASE_ADMIN_USERNAME, true, null, "db2admin", ADMIN_USER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, DATABASE_ADMIN_PASSWORD, true, null, "admin_pass", ADMIN_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, METABASE_NAME, true, null, "rpuser801", META_DATABASE);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER, DATABASE_REP_USER_PASSWORD, true, null, "RepUser1", REPUSER);
		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, DATABASE_REP_USER_PASSWORD, true, null, "repuser_pass", REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY, "target metabase", false, null, "true", TARGET_ONLY);
	}
	
	/**
	 * Walks parameters once. It copies each runtime server option into a new RuntimeServer and
	 * removes that entry through the iterator, which avoids a ConcurrentModificationException, and
	 * leaves every other entry in place for parseParameters. For example, [name=s1, port=51701,
	 * host of the database] yields a server with name s1 and port 51701, and the list keeps only
	 * the database host entry. A null list returns the new server untouched, and a repeated option
	 * overwrites the earlier value.
	 */
	protected RuntimeServer buildRuntimeServerInfo(List<CommandParameter> parameters) {
        RuntimeServer server = new RuntimeServer();
        if(parameters != null) {
            Iterator<CommandParameter> paramItr = parameters.iterator();
            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                switch (option) {
                    case RUNTIME_SERVER_NAME: server.setName(p.valueAsString()); 
                    							// Marking the spec specified depends on
                    							// initRuntimeServerArguments having registered it;
                    							// otherwise get returns null here.
                    							arguments.get(option).setSpecified(true); 
                    							paramItr.remove(); 
                    							break;
                    case RUNTIME_SERVER_HOST: server.setHost(p.valueAsString());
                    							arguments.get(option).setSpecified(true);
                    							paramItr.remove();
	                                    		break;
                    // valueAsInt does the conversion; the entry is marked and removed only if that
                    // call returns.
                    case RUNTIME_SERVER_PORT: server.setPort(p.valueAsInt());
							   					arguments.get(option).setSpecified(true);
							   					paramItr.remove();
							   					break;
                    case RUNTIME_SERVER_TYPE:
                        // The value is upper-cased in English before the enum lookup,
                        // so "open" matches OPEN. The specified flag and the removal happen only
                        // after the lookup succeeds.
                        try {
                            server.setType(RuntimeServerType.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH)));
		   					arguments.get(option).setSpecified(true);
		   					paramItr.remove();
                        } catch (IllegalArgumentException e) {
                            // The failed lookup becomes an InvalidParameterException. The entry
                            // stays in the list because the removal never ran.
                            throw new InvalidParameterException("Unknown runtime server type: " + option.getValue());
                        }
								break;
					case RUNTIME_SERVER_ALT_IP: server.setAltIP(p.valueAsString());
												arguments.get(option).setSpecified(true);
												paramItr.remove();
            									break;
                    case RUNTIME_SERVER_USE_SSLA: server.setUseSSLA(p.valueAsBoolean());
							   					arguments.get(option).setSpecified(true);
							   					paramItr.remove();
							   					break;
                    case RUNTIME_SERVER_USE_SSLE: server.setUseSSLE(p.valueAsBoolean());
                    							arguments.get(option).setSpecified(true);
                    							paramItr.remove();
                    							break;
					// Any other option, including every database-specific one, stays in the list.
					default:
						break;
                }
            }
        }
        return server;
    }
	
    /**
     * Registers the seven runtime server specs with addCommandArg only, so they never enter
     * argumentNew and must be removed from parameters before parseParameters runs. Name, host and
     * port are required; type, alternate IP and the two SSL flags are optional. Running it again
     * replaces these specs with fresh ones but keeps their order in arguments.
     */
    protected void initRuntimeServerArguments() {
    	addCommandArg(CommandArgumentName.RUNTIME_SERVER_NAME, "name of the runtime server", true, null, "server1");
        // Only the type argument restricts its values, to validRuntimeServerTypes.
        // buildRuntimeServerInfo upper-cases the input before matching it against the enum.
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_TYPE, "type of the runtime server (OPEN|MAINFRAME)", false, validRuntimeServerTypes, "OPEN");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_HOST, "address of the host", true, null, "rep-server1.company.com");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_PORT, "host port number", true, null, "51701");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_ALT_IP, "alternate ip address", false, null, "127.0.0.1");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_USE_SSLA, "use SSLA", false, null, "false");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_USE_SSLE, "use SSLE", false, null, "false");
    }

}
