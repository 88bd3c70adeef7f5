/*
 * Builds key=value configuration entries for a log reader: one set for DB2 for i, wrapped in an
 * AS400ConfigFileParams with library and journal names, and one for DB2 LUW, returned as a list or
 * a joined string. Each public builder first normalizes two tracing flags in the reader's
 * parameter map to "1" or "0". It then appends fixed defaults, values taken from the reader,
 * metabase and data connection, and one prefixed entry for each AS400Properties constant that has
 * a prefix and a value.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.project.AS400Properties;
import com.lanrarix.connect.common.model.project.CDCDataFlowSource;
import com.lanrarix.connect.common.model.project.LogReader;
import com.lanrarix.connect.common.model.project.Metabase;
import com.lanrarix.connect.common.model.project.MetabaseParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import omnienterprise.oe.AS400ConfigFileParams;

public class LogReaderConfigFileGenerator {

	/**
	 * Throwing here makes even a reflective instantiation fail, so only the static methods are
	 * usable.
	 */
	private LogReaderConfigFileGenerator() {
		throw new IllegalStateException("Utility class");
	}
	
	public static AS400ConfigFileParams generateDB2400ConfigFileObject(String modelName,
			int modelVersion, LogReader logReader, CDCDataFlowSource source, Metabase metabase) {
		// Runs before the property loop so that prefixed tracing flags are written as 1 or 0
		// rather than the raw Y value.
		setMiscellaneousPropertiesValue(logReader);
		AS400ConfigFileParams configFileParams = new AS400ConfigFileParams();
		configFileParams.setModelName(modelName);
		configFileParams.setConfigFileName(logReader.generateConfigFileName(modelName));
		configFileParams.setCsName(logReader.getName());
		configFileParams.setInstallLibraryName(source.getDataConnection().getParameters()
				.get(DataConnectionParameters.DB2_I_LIBRARY_INSTALLATION.name()));
		// The journal name must contain a slash: "LIB/JRN" yields library LIB and name JRN, while
		// a name without a slash makes index 1 throw ArrayIndexOutOfBoundsException.
		configFileParams.setJournalLibraryName(logReader.getJournalName().split("/")[0]);
		configFileParams.setJournalName(logReader.getJournalName().split("/")[1]);
		configFileParams.setMetabaseLibraryName(metabase.getName());

		ArrayList<String> parameters = new ArrayList<>();
		parameters.add("model_version=" + modelVersion);
		parameters.add("jr_journal_name=" + logReader.getJournalName());
		parameters.add("svrno=" + logReader.getLogReaderId());
		parameters.add("rep_user=" + metabase.getName());
		
		// Each constant's getValue() is used as a key prefix such as "name=", and the stored value
		// is appended directly; constants with an empty prefix, or with no stored value, produce
		// no line.
		for (AS400Properties props : AS400Properties.values()) {
			if (!props.getValue().isEmpty() && logReader.getParameters().get(props) != null)
				parameters.add(props.getValue() + logReader.getParameters().get(props));
		}
		
		String exUsersProps = logReader.getParameters().get(AS400Properties.IBMI_EXCLUDED_USERS);
		if (exUsersProps != null && !exUsersProps.isEmpty()) {
			// A list "A,B" yields excluded_users=2, excluded_user1=A and excluded_user2=B, with
			// 1-based numbering.
			String exUser[] = logReader.getParameters().get(AS400Properties.IBMI_EXCLUDED_USERS).split(",");
			parameters.add("excluded_users=" + exUser.length);
			for (int i = 1; i <= exUser.length; i++) {
				parameters.add("excluded_user" + i + "=" + exUser[i - 1]);
			}
		}
		// This requires all six SQL tracing entries to be present, or calculateSqlPrintProperty
		// throws.
		parameters.add("sqlprint=" + calculateSqlPrintProperty(logReader.getParameters()));
		parameters.add("scramble=2");
		parameters.add("cycle_disconnect=0");
		parameters.add("errmax=10000");
		parameters.add("errpmax=100");
		parameters.add("errshut=1");
		parameters.add("retrycnt=10");
		parameters.add("status_wait=30");
		parameters.add("commit_freq=100");
		parameters.add("uow_check_interval=10");
		parameters.add("verbose=0");
		parameters.add("date_format=*ISO");
		parameters.add("managed_by=1");
		parameters.add("jr_rcv_name_prefix=*GEN");
		parameters.add("jr_rcv_lib=*JRNLIB");
		parameters.add("jr_rcv_asp=*CRTDFT");
		parameters.add("jr_rcv_change_mgmt=0");
		parameters.add("jr_rcv_threshold_size=20");
		parameters.add("jr_rcv_change_tod=01:00:00");
		parameters.add("jr_reset_sequence_threshold=2000");
		parameters.add("jr_keep_rcv_count=0");
		parameters.add("jr_msg_q_name=*JRN");
		parameters.add("jr_msg_q_lib=*JRNLIB");
		parameters.add("jr_user_exit_name=*NONE");
		parameters.add("commit_eot=0");
		parameters.add("self_scheduled=1");
		parameters.add("saas_env=1");
		configFileParams.setParameters(parameters);
		return configFileParams;
	}
	
	public static List<String> generateDB2LUWConfigFileParams(String projectName, LogReader logReader, 
			Metabase metabase) {
		setMiscellaneousPropertiesValue(logReader);
		List<String> params = new ArrayList<>();
		params.add("scramble=4");
		params.add("cycle=20");
		params.add("cycle_disconnect=0");
		params.add("errmax=10000");
		params.add("errpmax=100");
		params.add("errshut=1");
		params.add("period=3600");
		params.add("retrycnt=10");
		params.add("sqlprint=" + calculateSqlPrintProperty(logReader.getParameters()));
		params.add("status_wait=30");
		params.add("schema=" + metabase.getName());
		// Both rep_user and user are filled from the same replication user id parameter.
		params.add("rep_user=" + metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
		params.add("dbname=" + metabase.getDataConnection().getDatabase());
		params.add("server_name=CSU");
		params.add("model_name=" + projectName);
		params.add("listener_port=" + metabase.getDataConnection().getAccessFromServer().getPort());
		// For project P and connection C this gives P_C_rpudbcs.log.
		params.add("logfile=" + projectName + "_" + metabase.getDataConnection().getName() + "_rpudbcs.log");
		params.add("user=" + metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
		params.add("password=" + metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
		
		for (AS400Properties props : AS400Properties.values()) {
			if (!props.getValue().isEmpty() && logReader.getParameters().get(props) != null)
				params.add(props.getValue() + logReader.getParameters().get(props));
		}
		return params;
	}
	
	private static String getMiscellaneousPropertyValue(Map<AS400Properties, String> parameters,
			AS400Properties as400Properties) {
		// The caller ensures the value is not null. An exact "Y", or an already converted "1", maps to "1";
		// anything else maps to "0".
		String value = parameters.get(as400Properties);
		return value.equals("Y") || value.equals("1") ? "1" : "0";
	}

	/**
	 * Only entries that are present are rewritten, and the result is stored back through put, so a
	 * second call leaves "1" and "0" unchanged.
	 */
	private static void setMiscellaneousPropertiesValue(LogReader logReader) {
		if (logReader.getParameters().get(AS400Properties.TRACING_MONITOR_STATS) != null)
			logReader.getParameters().put(AS400Properties.TRACING_MONITOR_STATS, getMiscellaneousPropertyValue(
					logReader.getParameters(), AS400Properties.TRACING_MONITOR_STATS));
		if (logReader.getParameters().get(AS400Properties.TRACING_INC_MESS_NB) != null)
			logReader.getParameters().put(AS400Properties.TRACING_INC_MESS_NB,
					getMiscellaneousPropertyValue(logReader.getParameters(), AS400Properties.TRACING_INC_MESS_NB));
	}
	
	public static String generateDB2LUWStringConfigFileObject(String projectName, LogReader logReader, 
			Metabase metabase) {
		// Every entry, including the last, is followed by the platform line separator, and an
		// empty list gives an empty string.
		StringBuilder config = new StringBuilder();
		for (String parameter : generateDB2LUWConfigFileParams(projectName, logReader, metabase)) {
			config.append(parameter + System.lineSeparator());
		}
		return config.toString();
	}
	
	// Builds the sqlprint bit mask from the enabled SQL tracing options
	private static int calculateSqlPrintProperty(Map<AS400Properties, String> parameters) {
		// Each enabled option adds its own power of two, so any combination maps to a distinct
		// value from 0 to 63; for example, base table references plus rollback and commit gives 1
		// + 32 = 33. Only an exact "Y" counts, and a missing entry makes equals throw
		// NullPointerException.
		int sqlprint = 0;
		if (parameters.get(AS400Properties.TRACING_SQL_BASE_TBL_REF).equals("Y"))
			sqlprint += 1;
		if (parameters.get(AS400Properties.TRACING_SQL_SHADOW_TBL_REF).equals("Y"))
			sqlprint += 2;
		if (parameters.get(AS400Properties.TRACING_SQL_CONFLICT_DET_AND_RES).equals("Y"))
			sqlprint += 4;
		if (parameters.get(AS400Properties.TRACING_SQL_FROM_MESS_SYSTEM).equals("Y"))
			sqlprint += 8;
		if (parameters.get(AS400Properties.TRACING_SQL_ALL_OTHER_QUERIES).equals("Y"))
			sqlprint += 16;
		if (parameters.get(AS400Properties.TRACING_SQL_ROLLBACK_AND_COMMIT).equals("Y"))
			sqlprint += 32;
		return sqlprint;
	}
}
