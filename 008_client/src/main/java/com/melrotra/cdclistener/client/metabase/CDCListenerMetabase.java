/*
 * Builds the option string for one metabase operation on one database type. A subclass constructor
 * calls initializeParameters. That call lets customizeOptions append database options to the
 * per-operation lists, copies the list chosen by operationType into parameters as keys with null
 * values, then lets presetOptionValues fill defaults. Callers then set values through
 * setParameterValue or setParameters, which change only keys already present.
 * generateCommandOptions turns the map, in list order, into the operation word followed by
 * --option entries.
 */
package com.melrotra.cdclistener.client.metabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class CDCListenerMetabase {
	// Default options can be customized by implementing class,for different database type, operation type uses a different group of options:
    protected ArrayList<CDCMetabaseCmdOptions> optionsForCreate = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.JDBC_TYPE));
	protected ArrayList<CDCMetabaseCmdOptions> optionsForRemove = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.JDBC_TYPE));
	protected ArrayList<CDCMetabaseCmdOptions> optionsForUpgrade = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.JDBC_TYPE));
	protected ArrayList<CDCMetabaseCmdOptions> optionsForGetUpgradeVersion = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.JDBC_TYPE));
	protected ArrayList<CDCMetabaseCmdOptions> optionsForGetVersion = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.JDBC_TYPE));
	
	// Get the mapping relation between options and operation type 
	protected HashMap<CDCListenerMetabaseOpType, ArrayList<CDCMetabaseCmdOptions>> operationToOptionsMap = new HashMap<CDCListenerMetabaseOpType, ArrayList<CDCMetabaseCmdOptions>>() {
		private static final long serialVersionUID = -5744979330486516385L;
		
		{
			this.put(CDCListenerMetabaseOpType.CREATE, optionsForCreate);
			this.put(CDCListenerMetabaseOpType.REMOVE, optionsForRemove);
			this.put(CDCListenerMetabaseOpType.UPGRADE, optionsForUpgrade);
			this.put(CDCListenerMetabaseOpType.AVAILABLE_VERSION, optionsForGetUpgradeVersion);
			this.put(CDCListenerMetabaseOpType.INSTALLED_VERSION, optionsForGetVersion);
		}
	};
	
	/**
	 * Insertion-ordered, so the command lists options in the order of the chosen list; a null
	 * value means the option was not given.
	 */
	protected LinkedHashMap<CDCMetabaseCmdOptions, String> parameters;
	protected CDCListenerMetabaseOpType operationType;

	protected CDCListenerMetabase(CDCListenerMetabaseOpType operationType) {
		this.operationType = operationType;
		parameters = new LinkedHashMap<CDCMetabaseCmdOptions, String>();
	}

	/**
	 * Initialize the parameters of cdc metabase command according to operationType.
	 */
	protected final void initializeParameters() {
		// Must run before the loop, since the loop reads the lists this hook extends.
		customizeOptions();
		// Checked only with assertions enabled; all five operation types are mapped above.
		assert (operationToOptionsMap.containsKey(operationType));
		// An option listed twice keeps its first position, since put on an existing key does not
		// move it in a LinkedHashMap.
		for (CDCMetabaseCmdOptions option : operationToOptionsMap.get(operationType))
			parameters.put(option, null);

		// Runs after the keys exist because setParameterValue ignores options that are not keys.
		presetOptionValues();
	}
	
	/**
	 * Default options can be customized by implementing class,for different database type, operation type uses a different group of options:
	 * optionsForCreate,optionsForRemove,optionsForUpgrade,optionsForGetVersion
	 * 
	 */
	protected void customizeOptions() {
		
	}
	
	/**
	 * Default the value of options.
	 */
	protected void presetOptionValues() {
		
	}

	public Set<CDCMetabaseCmdOptions> getOptions() {
		return parameters.keySet();
	}

	public Map<CDCMetabaseCmdOptions, String> getParameters() {
		return Collections.unmodifiableMap(parameters);
	}

	/**
	 * A value for an option outside the current operation's set is dropped silently.
	 */
	public void setParameterValue(CDCMetabaseCmdOptions option, String value) {
		if (parameters.containsKey(option))
			parameters.put(option, value);
	}

	protected void setParameters(LinkedHashMap<CDCMetabaseCmdOptions, String> parameters) {
		for (Map.Entry<CDCMetabaseCmdOptions, String> entry : parameters.entrySet()) {
			if (this.parameters.containsKey(entry.getKey()))
				this.parameters.put(entry.getKey(), entry.getValue());
		}
	}
	
	protected void processPathParameter(CDCMetabaseCmdOptions option){
		if(parameters.containsKey(option) && this.parameters.get(option) != null) {
			String path = this.parameters.get(option);
			// Example: C:\data\f.mdf becomes "C:\\data\\f.mdf", quotes included, and this replaces
			// the stored value.
			String processed = "\"" + path.replace("\\", "\\\\") + "\"";
			this.setParameterValue(option, processed);
		}
	}
	
	/**
	 * Generate the type of the cdc metabase command and its parameters
	 */
	public String generateCommandOptions() {
		// The space is written even when no option follows, so CREATE with every value null or
		// empty gives Install followed by one space.
		String commandOptions = operationType.getValue() + " ";
		StringBuffer options = new StringBuffer();

		for (Map.Entry<CDCMetabaseCmdOptions, String> entry : this.parameters.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty()) {
				// A value equal to true or false, in any case, marks a flag: true writes --name
				// with no value and false writes nothing. Any other value writes --name=value,
				// where name is the option's getValue.
				if (entry.getValue().equalsIgnoreCase(Boolean.TRUE.toString())
						|| entry.getValue().equalsIgnoreCase(Boolean.FALSE.toString())) {
					options.append(entry.getValue().equalsIgnoreCase(Boolean.TRUE.toString())
							? "--" + entry.getKey().getValue() + " " : "");
				} else {
					options.append("--" + entry.getKey().getValue() + "=" + entry.getValue() + " ");
				}
			}
		}

		commandOptions += options.toString();
		return commandOptions;
	}

	public CDCListenerMetabaseOpType getOperationType() {
		return this.operationType;
	}
}
