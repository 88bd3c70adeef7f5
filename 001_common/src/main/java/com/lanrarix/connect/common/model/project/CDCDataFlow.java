/*
 * Holds one CDC data flow: its name, type and properties, plus source and target connections with
 * their parameters, selected tables and filters, row metadata choices, table mappings and
 * definition metadata. getSource and getTarget build CDCDataFlowSource and CDCDataFlowTarget views
 * from the flat fields. setSource and setTarget copy values back from such views. The map setters
 * copy their input, but the map getters return the live map, so edits made through a getter change
 * the flow. Jackson skips unknown JSON properties when reading a flow.
 */
package com.lanrarix.connect.common.model.project;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CDCDataFlow implements Serializable {
	private static final long serialVersionUID = -8934588069450190935L;
	private String id;
	private String name = "";
	private String description = "";
	/**
	 * A new flow defaults to SYNCHRONIZE unless a setter or the copy constructor replaces it.
	 */
	private DataFlowType dataFlowType = DataFlowType.SYNCHRONIZE;

	private HashMap<String, String> properties = new HashMap<>();

	// Source
	private DataConnection sourceDataConnection;
	/**
	 * The ID is kept apart from sourceDataConnection, and neither setter touches the other. The
	 * copy constructor does not copy the ID, so it stays null on the copy.
	 */
	private String sourceDataConnectionId;
	private HashMap<String, String> sourceParameters;
	private HashMap<String, SelectedTables> selectedTables;
    private HashSet<CDCDataFlowFilter> filters = new HashSet<>();

	// Target
	private DataConnection targetDataConnection;
	private DataConnection schemaRegistry;
	private String targetDataConnectionId;
	private HashMap<String, String> targetParameters = new HashMap<>();
	private HashMap<String, String> targetCDCRowMetadatas;
	private String projectId;
	private String owner;
	private Date dateEdited;
	private List<TableMapping> tableMapping; 
	private Map<String,TableDetailsInfo> sourceTableDefinitionMetadata;
	private ColumnMappingType columnMappingType;
	private MetadataDetailsInfo targetDefinitionMetadata;
	
	{
		// The instance initializer runs before every constructor body, so each flow starts with
		// empty maps, NAME column mapping and a fresh MetadataDetailsInfo. That is why the copy
		// constructor can call new HashMap on the source's maps without null checks on its own
		// side.
		sourceParameters = new HashMap<>();
		targetCDCRowMetadatas = new HashMap<>();
		selectedTables = new HashMap<>();
		sourceTableDefinitionMetadata = new HashMap<>();
		columnMappingType = ColumnMappingType.NAME;
		targetDefinitionMetadata = new MetadataDetailsInfo();
	}

	public CDCDataFlow() {
	}

	public CDCDataFlow(String name, String owner) {
		// this() adds no work of its own, because the field initializers run for this constructor
		// too.
		this();
		this.name = name;
		this.owner = owner;
	}

	/**
	 * The copy mixes fresh and shared state. Each filter is rebuilt through CDCDataFlowFilter's
	 * copy constructor. The selected-table and parameter maps are new maps, but their values are
	 * shared. The properties, table mapping, definition metadata and both connections are the same
	 * objects as in the source flow. The ID is copied, but the connection IDs, schemaRegistry,
	 * projectId and dateEdited are left at their defaults. A null argument throws
	 * NullPointerException.
	 */
	public CDCDataFlow(CDCDataFlow dataFlow) {
		this();
		this.setId(dataFlow.getId());
		this.name = dataFlow.getName();
		this.description = dataFlow.getDescription();
		this.dataFlowType = dataFlow.dataFlowType;
		// Unlike setProperties, this shares the source flow's properties map, so a change to
		// either flow's properties shows in both.
		this.properties = dataFlow.properties;
		this.sourceDataConnection = dataFlow.getSourceDataConnection();
		this.selectedTables = new HashMap<>(dataFlow.getSelectedTables());
        for (CDCDataFlowFilter filter : dataFlow.getFilters()) {
            this.filters.add(new CDCDataFlowFilter(filter));
        }
        this.targetDataConnection = dataFlow.getTargetDataConnection();
		this.targetParameters = new HashMap<>(dataFlow.getTargetParameters());
		this.sourceParameters = new HashMap<>(dataFlow.getSourceParameters());
		this.targetCDCRowMetadatas = new HashMap<>(dataFlow.getTargetCDCRowMetadatas());
		this.owner = dataFlow.getOwner();
		this.tableMapping = dataFlow.getTableMapping();
		this.sourceTableDefinitionMetadata = dataFlow.getSourceTableDefinitionMetadata();
		this.columnMappingType = dataFlow.getColumnMappingType();
		this.targetDefinitionMetadata = dataFlow.getTargetDefinitionMetadata();

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DataFlowType getDataFlowType() {
		return dataFlowType;
	}

	public void setDataFlowType(DataFlowType dataFlowType) {
		this.dataFlowType = dataFlowType;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * The map is copied, so later changes to the argument do not reach the flow. A null argument
	 * throws NullPointerException.
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = new HashMap<String, String>(properties);
	}

	public CDCDataFlowSource getSource()
	{
		// Builds a new view on each call. CDCDataFlowSource copies the parameters map, so edits to
		// the returned source's parameters change this flow only after a later setSource.
		return new CDCDataFlowSource(this.sourceDataConnection, this.selectedTables, this.sourceParameters);
	}

	public void setSource(CDCDataFlowSource source)
	{
		// A null source throws NullPointerException here, before any field is changed.
		this.sourceDataConnection = source.getDataConnection();
		this.sourceParameters = new HashMap<String, String>(source.getParameters());
		this.selectedTables = new HashMap<String, SelectedTables>(source.getSelectedTables());
	}

	public String getSourceDataConnectionId() {
		return sourceDataConnectionId;
	}

	public void setSourceDataConnectionId(String sourceDataConnectionId) {
		this.sourceDataConnectionId = sourceDataConnectionId;
	}

	public DataConnection getSourceDataConnection() {
		return sourceDataConnection;
	}

	public void setSourceDataConnection(DataConnection sourceDataConnection) {
		this.sourceDataConnection = sourceDataConnection;
	}

	public Map<String, String> getSourceParameters() {
		return sourceParameters;
	}

	public void setSourceParameters(Map<String, String> sourceParameters) {
		this.sourceParameters = new HashMap<String, String>(sourceParameters);
	}

	public Map<String, SelectedTables> getSelectedTables() {
		return selectedTables;
	}

	public void setSelectedTables(Map<String, SelectedTables> selectedTables) {
		this.selectedTables = new HashMap<String, SelectedTables>(selectedTables);
	}
	
    public Set<CDCDataFlowFilter> getFilters() {
        return filters;
    }

    public void setFilters(Set<CDCDataFlowFilter> filters) {
        // Copies the set, but the filters in it stay shared with the caller.
        this.filters = new HashSet<>(filters);
    }

	public CDCDataFlowTarget getTarget()
	{
		// CDCDataFlowTarget copies both maps, so changes to the returned object need setTarget to
		// take effect here.
		return new CDCDataFlowTarget(this.targetDataConnection, this.targetParameters, this.targetCDCRowMetadatas);
	}

	public void setTarget(CDCDataFlowTarget target)
	{
		this.targetDataConnection = target.getDataConnection();
		// target.getParameters() rewrites any LOB_SEND_BEFORE value to its TRUE or FALSE toString
		// form before the copy is taken, so the flow stores that normalized form.
		this.targetParameters = new HashMap<String, String>(target.getParameters());
		this.targetCDCRowMetadatas = new HashMap<String, String>(target.getCdcRowMetadatas());
	}

	public String getTargetDataConnectionId() {
		return targetDataConnectionId;
	}

	public void setTargetDataConnectionId(String targetDataConnectionId) {
		this.targetDataConnectionId = targetDataConnectionId;
	}

	public DataConnection getTargetDataConnection() {
		return targetDataConnection;
	}

	public void setTargetDataConnection(DataConnection targetDataConnection) {
		this.targetDataConnection = targetDataConnection;
	}

	public DataConnection getSchemaRegistry() {
		return schemaRegistry;
	}

	public void setSchemaRegistry(DataConnection schemaRegistry) {
		this.schemaRegistry = schemaRegistry;
	}

	public Map<String, String> getTargetParameters()
	{
		return targetParameters;
	}

	public void setTargetParameters(Map<String, String> targetParameters)
	{
		this.targetParameters = new HashMap<String, String>(targetParameters);
	}
	public Map<String, String> getTargetCDCRowMetadatas() {
		return targetCDCRowMetadatas;
	}

	public void setTargetCDCRowMetadatas(Map<String, String> targetCDCRowMetadatas) {
		this.targetCDCRowMetadatas = new HashMap<String, String>(targetCDCRowMetadatas);
	}

	/**
	 * @return the tableMapping
	 */
	public List<TableMapping> getTableMapping() {
		return tableMapping;
	}

	/**
	 * @param tableMapping the tableMapping to set
	 */
	public void setTableMapping(List<TableMapping> tableMapping) {
		// The list is stored by reference, unlike the map setters, so the caller and the flow
		// share it.
		this.tableMapping = tableMapping;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Date getDateEdited() {
		// Date is mutable, so the getter and the setter each copy it by its millisecond time.
		// Changing a returned Date leaves the flow unchanged. Null passes through as null.
		return dateEdited == null ? null : new Date(dateEdited.getTime());
	}

	public void setDateEdited(Date dateEdited) {
		this.dateEdited = dateEdited == null ? null : new Date(dateEdited.getTime());
	}

	public Map<String,TableDetailsInfo> getSourceTableDefinitionMetadata() {
		return sourceTableDefinitionMetadata;
	}

	public void setSourceTableDefinitionMetadata(Map<String,TableDetailsInfo> sourceTableDefinitionMetadata) {
		// Stored by reference, so this setter can put a null map in place of the one the
		// initializer created.
		this.sourceTableDefinitionMetadata = sourceTableDefinitionMetadata;
	}

	public ColumnMappingType getColumnMappingType() {
		return columnMappingType;
	}

	public void setColumnMappingType(ColumnMappingType columnMappingType) {
		this.columnMappingType = columnMappingType;
	}

	public MetadataDetailsInfo getTargetDefinitionMetadata() {
		return targetDefinitionMetadata;
	}

	public void setTargetDefinitionMetadata(MetadataDetailsInfo targetDefinitionMetadata) {
		this.targetDefinitionMetadata = targetDefinitionMetadata;
	}

}
