/*
 * Turns a Project's CDC dataflows into one generated Dataflow object graph.
 * convertCDCProjectToDataflow drives the work: convertDataflowsToSources groups dataflows into
 * Source and Target nodes by host and DBMS. For each dataflow it adds a DistribDef holding the
 * copy, replicate or synchronize request from buildRequest, plus TTM references built from its
 * table mappings. Each TTM links a source Table, built from column metadata stored on the
 * dataflow, to a target Table built through TableDefinitionBuilder, joined by a ColMap of column
 * relations and distribution keys. Instance maps cache tables, definitions and TTMs so that
 * dataflows sharing servers and tables reuse one node. Missing metadata becomes a validation
 * message; structural problems throw CommitException.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.i18n.Messages;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.UrlParameterName;
import com.lanrarix.connect.common.model.dto.ColumnInfo;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCDataFlowCopyTargetApplyModeOption;
import com.lanrarix.connect.common.model.project.CDCDataFlowFilter;
import com.lanrarix.connect.common.model.project.CDCDataFlowReplicationUnprotectedCollisionResolutionOption;
import com.lanrarix.connect.common.model.project.CDCDataFlowSourceParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTarget;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetIncludeImageOption;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetMessageFormatOption;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTrueFalseOption;
import com.lanrarix.connect.common.model.project.CDCDataFlowTypeParameters;
import com.lanrarix.connect.common.model.project.CDCRowMetadata;
import com.lanrarix.connect.common.model.project.ColumnMapping;
import com.lanrarix.connect.common.model.project.ColumnMappingAction;
import com.lanrarix.connect.common.model.project.DataFlowType;
import com.lanrarix.connect.common.model.project.Metabase;
import com.lanrarix.connect.common.model.project.MetabaseParameters;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.SchemaRegistryMetadataInfo;
import com.lanrarix.connect.common.model.project.SelectedTables;
import com.lanrarix.connect.common.model.project.TableAndKeys;
import com.lanrarix.connect.common.model.project.TableMapping;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.util.i18n.runtime.I18N;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import omnienterprise.client.generic.config.ValidationMessage;
import omnienterprise.meta2.dataflow.generated.AlwaysCapture;
import omnienterprise.meta2.dataflow.generated.As400CS;
import omnienterprise.meta2.dataflow.generated.ColMap;
import omnienterprise.meta2.dataflow.generated.ColRelation;
import omnienterprise.meta2.dataflow.generated.Column;
import omnienterprise.meta2.dataflow.generated.Condition;
import omnienterprise.meta2.dataflow.generated.CopyRequest;
import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.dataflow.generated.DistKey;
import omnienterprise.meta2.dataflow.generated.DistribDef;
import omnienterprise.meta2.dataflow.generated.Expression;
import omnienterprise.meta2.dataflow.generated.HeaderDigest;
import omnienterprise.meta2.dataflow.generated.Icolumn;
import omnienterprise.meta2.dataflow.generated.Index;
import omnienterprise.meta2.dataflow.generated.KafkaDataStage;
import omnienterprise.meta2.dataflow.generated.RepRequest;
import omnienterprise.meta2.dataflow.generated.Source;
import omnienterprise.meta2.dataflow.generated.SyncRequest;
import omnienterprise.meta2.dataflow.generated.Table;
import omnienterprise.meta2.dataflow.generated.TableDef;
import omnienterprise.meta2.dataflow.generated.Target;
import omnienterprise.meta2.dataflow.generated.TargetTable;
import omnienterprise.meta2.dataflow.generated.TriggerTable;
import omnienterprise.meta2.dataflow.generated.Ttm;
import omnienterprise.meta2.dataflow.generated.TtmRefDef;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.security.OmniMessageDigest;
import omnienterprise.security.Scramble;

/**
 * Holds per-conversion state. The Dataflow is created in the constructor and every step appends to
 * it, requestId keeps counting, and the caches keep earlier nodes. A second call to
 * convertCDCProjectToDataflow on the same instance would therefore add a second set of nodes to
 * the same Dataflow rather than start over.
 */
class CDCProject2Dataflow {

    /**
     * Property values stored on a CDCDataFlow for error mode, locking, isolation and retrieve
     * order. retrieveRequestFieldValue and buildRequest turn them into the lower-case keywords the
     * request nodes carry; for example, SKIP_RECORD becomes skip.
     */
    private static final String REP_ERR_MOD_IGNORE_DELETE_CONTINUE = "IGNORE_DELETE_CONTINUE";
    private static final String REP_ERR_MOD_SHUT_DOWN_APPLY = "SHUT_DOWN_APPLY";
    private static final String COP_ERR_MOD_TERMINATE_RUN = "TERMINATE_RUN";
    private static final String COP_ERR_MOD_SKIP_RECORD = "SKIP_RECORD";
    private static final String COP_ERR_MOD_NEXT_TABLE = "NEXT_TABLE";
    private static final String COP_SRC_LOCK_INDIVIDUAL_TABLE = "INDIVIDUAL_TABLE";
    private static final String COP_SRC_LOCK_ALL_TABLES = "ALL_TABLES";
    private static final String COP_SRC_ISO_READ_UNCOMMITTED = "READ_UNCOMMITTED";
    private static final String COP_SRC_ISO_READ_COMMITTED = "READ_COMMITTED";
    private static final String COP_SRC_ISO_READ_REPEATABLE = "READ_REPEATABLE";
    private static final String COP_SRC_ISO_SERIALIZABLE = "SERIALIZABLE";
    private static final String COP_SRC_RET_MAPPING_ORDER = "MAPPING_ORDER";

    private static final String COLUMN_DEFAULT_SCALE = "-65535";

    private static final String TABLE_DEF_PREFIX = "TB";
    /**
     * Partition-key texts written on Kafka target tables.
     * setTargetFieldsAccordingToPartitionMessageType picks one from the PARTITION_MESSAGES_BY
     * target parameter, falling back to the source-table-name text.
     */
    private static final String SOURCE_TABLE_NAME = "source table name";
    private static final String ROUND_ROBIN = "round robin";
    private static final String DISTRIBUTION_KEY = "distribution key";

    private final Messages messages;
    private final Dataflow dataflow;
    private final Project project;

    /**
     * One CDC listener connection per source data connection id, created the first time a source
     * table definition is needed for that connection.
     */
    private final HashMap<String, CDCDatabaseConnection> cdcDatabaseConnectionList = new HashMap<>();
    /**
     * Maps each ColMap label to the number used inside it, so that a TTM built on that ColMap can
     * carry the same number in its own label.
     */
    private final HashMap<String, Integer> colMapIds = new HashMap<>();
    /**
     * Every source and target TableDef built so far, keyed by label. The mapping steps find a
     * table's definition here from the label of the TableDef its Table points to.
     */
    private final Map<String, TableDef> tableDefList = new HashMap<>();
    private final Map<String, Table> tableList = new HashMap<>();
    /**
     * Tables keyed by DBMS label, schema and table name. buildTableSource scans this map so that a
     * source table selected in several dataflows on the same server becomes one Table node.
     */
    private final Map<DbmsTableAdapter, Table> tableListByDb = new HashMap<>();
    /**
     * TTM references keyed by source DBMS, target DBMS, schema and table-plus-topic. A mapping
     * already built by an earlier dataflow is reused instead of being added to a Target again.
     */
    private final HashMap<TtmAdapter, TtmRefDef> ttmList = new HashMap<>();
    /**
     * Errors and warnings gathered during conversion, read by the caller through
     * getValidationMessages. Recording a problem here does not stop the conversion.
     */
    private final List<ValidationMessage> validationMessages = new ArrayList<>();
    private final Map<String, Boolean> connectionMaxStringSizedCache = new HashMap<>();

    private TableDefinitionBuilder tablebuilder;
    /**
     * Id for the next request built. It starts at 1 and goes up by one per buildRequest call, so
     * requests are numbered in the order dataflows are converted.
     */
    private int requestId = 1;
    /**
     * Source and target DbmsServer for each dataflow id. Every complete dataflow must have an
     * entry, because the lookups here use the result without checking for null.
     */
    private Map<String, DbmsServerByCdcDataflowAdapter> serversByCdcDataflowId = new HashMap<>();
    private ArrayList<String> incompleteDataflows;
    private ProjectClient projectClient;
    /**
     * Joins schema and table names into the keys used by table mappings, selected tables and
     * stored metadata. It must match how those keys were written, or the lookups find nothing.
     */
    private String mappingDelimiter;

    public CDCProject2Dataflow(Project project) {
        dataflow = new Dataflow();
        this.project = project;
        // Message bundle used for every CommitException and validation text raised during
        // conversion.
        messages = (Messages) I18N.get(Messages.class);
    }

    public Dataflow convertCDCProjectToDataflow(Map<String, DbmsServerByCdcDataflowAdapter> serversByCdcDataflowId,
                                                List<String> incompleteDataflows, String mappingDelimiter, ProjectClient projectClient) throws CDCListenerException {
        // The builder and the fields set below must be in place before convertDataflowsToSources,
        // which reads all of them. The incomplete list is copied, so the later contains checks see
        // a fixed snapshot.
        tablebuilder = new TableDefinitionBuilder(projectClient, messages);
        this.incompleteDataflows = new ArrayList<>(incompleteDataflows);
        this.serversByCdcDataflowId = serversByCdcDataflowId;
        dataflow.setVersion(String.valueOf(project.getVersion()));
        dataflow.setModelName(project.getName());
        this.projectClient = projectClient;
        this.mappingDelimiter = mappingDelimiter;
        // Hydrate dataflow from project
        convertDataflowsToSources();

        // Set timeStamp
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fourteen digits of local time, from year down to seconds. The header digest below hashes
        // this exact text, so it must be stored before setHeaderDigest runs.
        String timestamp = sdf.format(new Date());
        dataflow.setTimeStamp(timestamp);

        setHeaderDigest();
        return dataflow;
    }

    /**
     * Hashes a string shaped like the dataflow's opening element, containing its version, model
     * name and timestamp, then stores the scrambled digest as the header digest. Any change to
     * those three values, or to the text layout here, yields a different digest.
     */
    private void setHeaderDigest() {
        String dataflowDigestStr = "<dataflow version=\"" + project.getVersion() + "\" modelName=\""
                + project.getName() + "\" timeStamp=\"" + dataflow.getTimeStamp() + "\">";

        // OmniMessageDigest is used through static calls, so it is reset first to keep data from
        // any earlier use out of this digest.
        OmniMessageDigest.reset();
        OmniMessageDigest.update(dataflowDigestStr);
        HeaderDigest dataflowDigest = new HeaderDigest();
        dataflowDigest.setDigest(Scramble.toScrambledString(OmniMessageDigest.digest()));
        dataflow.setHeaderDigest(dataflowDigest);
    }

    /**
     * For Oracle, SQL Server, DB2 and DB2I connections, puts the replication user name and
     * password from the metabase holding this connection onto the connection object itself and
     * returns that same object. Other connection types come back unchanged. A missing user name
     * throws CommitException, while a missing password is simply set to null.
     */
    private DataConnection updateUserInDataConnection(DataConnection connection) {
        Metabase metabase = project.getMetabaseWithConnection(connection);
        switch (connection.getConnectionType()) {
            case ORACLE:
            case SQLSERVER:
            case DB2:
            case DB2I:
                connection.setUsername(metabase.getParameters()
                        .get(MetabaseParameters.REPLICATION_USER_ID.name()));
                connection.setPassword(metabase.getParameters()
                        .get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
                if (connection.getUsername() == null) {
                    throw new CommitException(messages.commitUsernameNotFound(connection.getName()));
                }
                break;
            default:
                break;
        }
        return connection;
    }

    /**
     * Clears the credentials that updateUserInDataConnection set, for the same four connection
     * types, so they do not stay on the project's connection objects after a dataflow has been
     * converted.
     */
    private void resetUserInDataConnection(DataConnection connection) {
        switch (connection.getConnectionType()) {
            case ORACLE:
            case SQLSERVER:
            case DB2:
            case DB2I:
                connection.setUsername(null);
                connection.setPassword(null);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the project's dataflows in list order, skipping incomplete ones. Sources are grouped
     * by the host that reaches the source connection plus the connection name. Within each source,
     * targets are grouped by target host plus target DBMS label. Each dataflow then gets its own
     * DistribDef. Sources are added to the Dataflow only at the end, in whatever order the HashMap
     * yields them.
     */
    private void convertDataflowsToSources() throws CDCListenerException {
        //Init
        final List<CDCDataFlow> cdcDataflows = project.getCdcDataFlows();
        final HashMap<SourceTargetAdapter, Source> sources = new HashMap<>();

        // A project with no dataflows at all fails here. One whose dataflows are all incomplete
        // passes this check and produces no sources or distributions.
        if (cdcDataflows.isEmpty()) {
            throw new CommitException(messages.commitDataflowNotFound(project.getName()));
        }

        //Loop on all dataflows
        HashMap<SourceTargetAdapter, HashMap<SourceTargetAdapter, Target>> targetsBySource = new HashMap<>();
        for (CDCDataFlow cdcDataflow : cdcDataflows) {

            if (incompleteDataflows.contains(cdcDataflow.getName())) {
                continue;
            }

            //trap that source and target connections exist
            if (cdcDataflow.getSourceDataConnection() == null) {
                throw new CommitException(messages.commitDataConnectionSourceNotFound(cdcDataflow.getName()));
            }
            if (cdcDataflow.getTargetDataConnection() == null) {
                throw new CommitException(messages.commitDataConnectionTargetNotFound(cdcDataflow.getName()));
            }

            // Credentials sit on the connection objects only for the length of this iteration. The
            // finally block clears them even when a CommitException or listener error leaves the
            // loop.
            try {
            final DataConnection dataConnectionSource = updateUserInDataConnection(cdcDataflow.getSourceDataConnection());
            final DataConnection dataConnectionTarget = updateUserInDataConnection(cdcDataflow.getTargetDataConnection());
            Source source = null;
            //Convert to Source
            // get source node (or create)
            SourceTargetAdapter sourceAdapter = new SourceTargetAdapter(
                    dataConnectionSource.getAccessFromServer().getName(),
                    dataConnectionSource.getName());
            // Linear scan relying on SourceTargetAdapter.equals. On a match, the stored key
            // replaces the new one, so the targetsBySource lookups below use the same key
            // instance.
            for (Map.Entry<SourceTargetAdapter, Source> srcAdpt : sources.entrySet()) {
                if (srcAdpt.getKey().equals(sourceAdapter)) {
                    source = srcAdpt.getValue();
                    sourceAdapter = srcAdpt.getKey();
                    break;
                }
            }
            if (source == null) {
                source = new Source();
                //set source host and dbms server
                source.setHost(sourceAdapter.getHostName());
                source.setDbmsServer(sourceAdapter.getDbmsName());
                sources.put(sourceAdapter, source);
                // Each new source gets an empty target map, which the target lookup below requires
                // to exist.
                targetsBySource.put(sourceAdapter, new HashMap<>());

            }
            //get target (or create)
            Target target = null;
            SourceTargetAdapter targetAdapter = new SourceTargetAdapter(
                    dataConnectionTarget.getAccessFromServer().getName(),
                    serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerTarget().getDbmsLabel());
            // Targets are looked up only under this dataflow's source, so the same target host and
            // DBMS reached from two different sources become two Target nodes.
            for (SourceTargetAdapter tgtadptBySrc : targetsBySource.get(sourceAdapter).keySet()) {
                if (targetAdapter.equals(tgtadptBySrc)) {
                    target = targetsBySource.get(sourceAdapter).get(tgtadptBySrc);
                    break;
                }
            }
            if (target == null) {
                target = new Target();
                target.setHost(dataConnectionTarget.getAccessFromServer().getName());
                target.setDbmsServer(serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerTarget().getDbmsLabel());

                targetsBySource.get(sourceAdapter).put(targetAdapter, target);
                // Attaches the new Target to its Source node so that it appears under that source
                // in the output.
                for (Map.Entry<SourceTargetAdapter, Source> srcAdpt : sources.entrySet()) {
                    if (srcAdpt.getKey().equals(sourceAdapter)) {
                        srcAdpt.getValue().getTarget().add(target);
                        break;
                    }
                }
            }

            // Verify whether Mapping Requested or not	
            List<TtmRefDef> ttmRefDefList = new ArrayList<>();
            // Only dataflows with at least one table mapping produce TTMs. Without mappings, the
            // distribution carries just the request.
            if (cdcDataflow.getTableMapping() != null && !cdcDataflow.getTableMapping().isEmpty()) {
                ttmRefDefList = convertDataflowToTtmForTableMapping(target, cdcDataflow);
            }
            // end Verify whether Mapping Requested or not 		

            // Build Distribution for replication/copy mode
            final DistribDef distribution = new DistribDef();
            distribution.setLabel(cdcDataflow.getName());

            // The distribution is labelled with the dataflow name and holds one request, chosen by
            // the dataflow's flow type.
            distribution.getRepRequestOrCopyRequestOrSyncRequest().add(buildRequest(cdcDataflow));
            for (TtmRefDef ttmRefDefinition : ttmRefDefList) {
                distribution.getTtmRefDef().add(ttmRefDefinition);
            }

            // Distributions are appended in dataflow order, one per complete dataflow.
            dataflow.getDistribDef().add(distribution);
            // IBM i sources on replicate or synchronize flows also name their log reader. The
            // As400CS node pairs the source connection name with the IBMI_LOG_READER_NAME
            // property.
            if (cdcDataflow.getSourceDataConnection().getConnectionType().equals(ConnectionType.DB2I) &&
                    !cdcDataflow.getDataFlowType().equals(DataFlowType.COPY)) {
                final As400CS as400Cs = new As400CS();
                as400Cs.setServer(dataConnectionSource.getName());
                as400Cs.setName(cdcDataflow.getProperties()
                        .get(CDCDataFlowSourceParameters.IBMI_LOG_READER_NAME.name()));

                distribution.getAs400CS().add(as400Cs);
            }
            } finally {
                resetUserInDataConnection(cdcDataflow.getSourceDataConnection());
                resetUserInDataConnection(cdcDataflow.getTargetDataConnection());
            }
        }
        for (Source source : sources.values()) {
            dataflow.getSource().add(source);
        }

    }

    /**
     * Builds the one request node for a dataflow from its flow type. Copy takes error mode,
     * isolation, locking, ordering and apply mode from the dataflow. Replicate uses fixed apply
     * settings plus error mode, bundling and collision options. Synchronize combines both sets.
     * Snowflake and BigQuery targets also get a Kafka data stage with staging enabled. requestId
     * goes up after every call.
     */
    private Object buildRequest(CDCDataFlow cdcDataflow) {
        Object request = null;
        final KafkaDataStage kafkaDataStage = new KafkaDataStage();
        kafkaDataStage.setEnabledKafkaDataStaging("1");
        switch (cdcDataflow.getDataFlowType()) {
            case COPY:
                final CopyRequest copyRequest = new CopyRequest();
                copyRequest.setLabel(cdcDataflow.getName());
                copyRequest.setReqID(String.valueOf(requestId));
                copyRequest.setErrorMode(retrieveRequestFieldValue(CDCDataFlowTypeParameters.COPY_ERROR_MODE, cdcDataflow));
                copyRequest.setIsolationLevel(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.COPY_SOURCE_ISOLATION_LEVEL, cdcDataflow));
                copyRequest.setSourceLocking(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.COPY_SOURCE_LOCKING, cdcDataflow));
                // Ordered is set only when tables are retrieved in mapping order; otherwise the
                // attribute stays unset. The property must be present, because equals is called on
                // it.
                if (cdcDataflow.getProperties().get(
                        CDCDataFlowTypeParameters.COPY_SOURCE_TABLE_RETRIEVE_ORDER.name()).equals(COP_SRC_RET_MAPPING_ORDER)) {
                    copyRequest.setOrdered("1");
                }
                // An apply-mode value is read as a CDCDataFlowCopyTargetApplyModeOption constant
                // name, and valueOf throws IllegalArgumentException for text that names no
                // constant.
                if (cdcDataflow.getTargetParameters().get(CDCDataFlowTargetParameters.COPY_TARGET_APPLY_MODE.name()) != null) {
                    final CDCDataFlowCopyTargetApplyModeOption option = CDCDataFlowCopyTargetApplyModeOption
                            .valueOf(cdcDataflow.getTargetParameters()
                                    .get(CDCDataFlowTargetParameters.COPY_TARGET_APPLY_MODE.name()));
                    copyRequest.setTargetApplyMode(option.getXmlKeyword());
                }
                // Set Kafka data staging for Snowflake and BigQuery targets
                if (          cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE) ||
                        cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.BIGQUERY)) {
                    copyRequest.setKafkaDataStage(kafkaDataStage);
                }

                request = copyRequest;
                break;
            case REPLICATE:
                final RepRequest repRequest = new RepRequest();
                repRequest.setLabel(cdcDataflow.getName());
                repRequest.setReqID(String.valueOf(requestId));
                // hard coded values for target options
                repRequest.setTransactionIntegrity("standard");
                repRequest.setModifyLevel("none");
                repRequest.setResolutionType("auto");
                repRequest.setApplyBatchsize("10000");
                repRequest.setApplyBatchDuration("60");
                repRequest.setDeleteOldFiles("0");
                repRequest.setLoadErrorMode("none");
                // All three collision kinds default to sourcecorrect. When the
                // UNPROTECTED_COLLISION_RESOLUTION parameter is present, it replaces all three
                // with one keyword further down.
                repRequest.setResolveInsertColls("sourcecorrect");
                repRequest.setResolveUpdateColls("sourcecorrect");
                repRequest.setResolveDeleteColls("sourcecorrect");

                repRequest.setErrorMode(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.REPLICATION_TRANSACTION_ERROR_MODE, cdcDataflow));

                // sets transaction bundling
                String bundling = cdcDataflow.getTargetParameters()
                        .get(CDCDataFlowTargetParameters.ENABLE_TRANSACTION_BUNDLING.name());
                // Bundling is on only when the parameter equals the TRUE option's text, ignoring
                // case. In that case the limit parameter is copied as is. Any other value,
                // including a missing one, gives a bundle size of 0.
                if (bundling != null && (!bundling.isEmpty()) && bundling.equalsIgnoreCase(CDCDataFlowTrueFalseOption.TRUE.toString())) {
                    repRequest.setMaxTransactionBundled(cdcDataflow.getTargetParameters()
                            .get(CDCDataFlowTargetParameters.TRANSACTION_BUNDLING_LIMIT.name()));
                } else {
                    repRequest.setMaxTransactionBundled("0");
                }

                if (cdcDataflow.getTargetParameters().get(CDCDataFlowTargetParameters.UNPROTECTED_COLLISION_RESOLUTION.name())
                        != null) {

                    final CDCDataFlowReplicationUnprotectedCollisionResolutionOption option = CDCDataFlowReplicationUnprotectedCollisionResolutionOption
                            .valueOf(cdcDataflow.getTargetParameters()
                                    .get(CDCDataFlowTargetParameters.UNPROTECTED_COLLISION_RESOLUTION.name()));
                    repRequest.setResolveUpdateColls(option.getXmlKeyword());
                    repRequest.setResolveInsertColls(option.getXmlKeyword());
                    repRequest.setResolveDeleteColls(option.getXmlKeyword());
                }
                // Set Kafka data staging for Snowflake and BigQuery targets
                if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE) ||
                        cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.BIGQUERY)) {
                    repRequest.setKafkaDataStage(kafkaDataStage);
                }

                request = repRequest;
                break;
            case SYNCHRONIZE:
                final SyncRequest syncRequest = new SyncRequest();
                syncRequest.setLabel(cdcDataflow.getName());
                syncRequest.setReqID(String.valueOf(requestId));
                // hard coded values for target options
                syncRequest.setTransactionIntegrity("standard");
                syncRequest.setModifyLevel("none");
                syncRequest.setResolutionType("auto");
                syncRequest.setApplyBatchsize("10000");
                syncRequest.setApplyBatchDuration("60");
                syncRequest.setCommitCycle("eachtable");
                syncRequest.setConcurrentTableCopy("1");
                // Apply mode starts as deleteontarget and is replaced only when
                // COPY_TARGET_APPLY_MODE is set.
                syncRequest.setTargetApplyMode("deleteontarget");

                // Collisions met during the copy phase resolve as targetcorrect, and those met
                // during replication as sourcecorrect. The collision option below overrides only
                // the three replication settings.
                syncRequest.setResolveInsertCollsCopy("targetcorrect");
                syncRequest.setResolveUpdateCollsCopy("targetcorrect");
                syncRequest.setResolveDeleteCollsCopy("targetcorrect");
                syncRequest.setResolveInsertColls("sourcecorrect");
                syncRequest.setResolveUpdateColls("sourcecorrect");
                syncRequest.setResolveDeleteColls("sourcecorrect");

                syncRequest.setErrorMode(retrieveRequestFieldValue(CDCDataFlowTypeParameters.COPY_ERROR_MODE, cdcDataflow));
                syncRequest.setIsolationLevel(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.COPY_SOURCE_ISOLATION_LEVEL, cdcDataflow));
                syncRequest.setSourceLocking(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.COPY_SOURCE_LOCKING, cdcDataflow));
                if (cdcDataflow.getProperties().get(
                        CDCDataFlowTypeParameters.COPY_SOURCE_TABLE_RETRIEVE_ORDER.name()).equals(COP_SRC_RET_MAPPING_ORDER)) {
                    syncRequest.setOrdered("1");
                }
                if (cdcDataflow.getTargetParameters().get(CDCDataFlowTargetParameters.COPY_TARGET_APPLY_MODE.name()) != null) {
                    final CDCDataFlowCopyTargetApplyModeOption option = CDCDataFlowCopyTargetApplyModeOption
                            .valueOf(cdcDataflow.getTargetParameters()
                                    .get(CDCDataFlowTargetParameters.COPY_TARGET_APPLY_MODE.name()));
                    syncRequest.setTargetApplyMode(option.getXmlKeyword());
                }

                // Synchronize carries both error modes: the copy one above as errorMode and the
                // replication one as repErrorMode.
                syncRequest.setRepErrorMode(retrieveRequestFieldValue(
                        CDCDataFlowTypeParameters.REPLICATION_TRANSACTION_ERROR_MODE, cdcDataflow));
                // sets transaction bundling
                bundling = cdcDataflow.getTargetParameters()
                        .get(CDCDataFlowTargetParameters.ENABLE_TRANSACTION_BUNDLING.name());
                if (bundling != null && (!bundling.isEmpty()) && bundling.equalsIgnoreCase(CDCDataFlowTrueFalseOption.TRUE.toString())) {
                    syncRequest.setMaxTransactionBundled(cdcDataflow.getTargetParameters()
                            .get(CDCDataFlowTargetParameters.TRANSACTION_BUNDLING_LIMIT.name()));
                } else {
                    syncRequest.setMaxTransactionBundled("0");
                }

                if (cdcDataflow.getTargetParameters().get(CDCDataFlowTargetParameters.UNPROTECTED_COLLISION_RESOLUTION.name())
                        != null) {

                    final CDCDataFlowReplicationUnprotectedCollisionResolutionOption option = CDCDataFlowReplicationUnprotectedCollisionResolutionOption
                            .valueOf(cdcDataflow.getTargetParameters()
                                    .get(CDCDataFlowTargetParameters.UNPROTECTED_COLLISION_RESOLUTION.name()));
                    syncRequest.setResolveUpdateColls(option.getXmlKeyword());
                    syncRequest.setResolveInsertColls(option.getXmlKeyword());
                    syncRequest.setResolveDeleteColls(option.getXmlKeyword());
                }
                // Set Kafka data staging for Snowflake and BigQuery targets
                if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE) ||
                        cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.BIGQUERY)) {
                    syncRequest.setKafkaDataStage(kafkaDataStage);
                }

                request = syncRequest;
                break;
            default:
                break;
        }
        requestId++;
        return request;
    }

    /**
     * Maps one of four dataflow properties to its request keyword; for example,
     * COPY_SOURCE_ISOLATION_LEVEL set to READ_REPEATABLE gives repeatableread. A value not listed
     * for that property, or any other property, returns null and leaves the request attribute
     * unset. A missing property value throws NullPointerException, as any switch on a null String
     * does.
     */
    private String retrieveRequestFieldValue(CDCDataFlowTypeParameters property, CDCDataFlow cdcDataflow) {
        switch (property) {

            case REPLICATION_TRANSACTION_ERROR_MODE:
                switch (cdcDataflow.getProperties().get(property.name())) {
                    case REP_ERR_MOD_IGNORE_DELETE_CONTINUE:
                        return "ignore";
                    case REP_ERR_MOD_SHUT_DOWN_APPLY:
                        return "shutdown";
                }
                break;
            case COPY_ERROR_MODE:
                switch (cdcDataflow.getProperties().get(property.name())) {
                    case COP_ERR_MOD_TERMINATE_RUN:
                        return "terminate";
                    case COP_ERR_MOD_SKIP_RECORD:
                        return "skip";
                    case COP_ERR_MOD_NEXT_TABLE:
                        return "next";
                }
                break;
            case COPY_SOURCE_LOCKING:
                switch (cdcDataflow.getProperties().get(property.name())) {
                    case COP_SRC_LOCK_INDIVIDUAL_TABLE:
                        return "eachtable";
                    case COP_SRC_LOCK_ALL_TABLES:
                        return "alltables";
                }
                break;
            case COPY_SOURCE_ISOLATION_LEVEL:
                switch (cdcDataflow.getProperties().get(property.name())) {
                    case COP_SRC_ISO_READ_UNCOMMITTED:
                        return "readuncommitted";
                    case COP_SRC_ISO_READ_COMMITTED:
                        return "readcommitted";
                    case COP_SRC_ISO_READ_REPEATABLE:
                        return "repeatableread";
                    case COP_SRC_ISO_SERIALIZABLE:
                        return "serializable";
                }
                break;
            default:
                return null;
        }

        return null;
    }

    /**
     * Looks for a TTM already built under an equal TtmAdapter and returns its reference, or null
     * when there is none. On a miss, the value passed in is not returned.
     */
    private TtmRefDef checkDuplicateTableMapping(TtmAdapter ttmAdapterNew, TtmRefDef ttmRefDefinitionNew) {
        boolean duplicateMapping = false;
        for (final Map.Entry<TtmAdapter, TtmRefDef> existingTtmNew : ttmList.entrySet()) {
            if (ttmAdapterNew.equals(existingTtmNew.getKey())) {
                ttmRefDefinitionNew = existingTtmNew.getValue();
                duplicateMapping = true;
                break;
            }
        }
        if (duplicateMapping) {
            return ttmRefDefinitionNew;
        }
        return null;
    }

    /**
     * For one schema of the dataflow's selected tables, builds a TTM for every pairing of a
     * selected table with each table mapping whose key is schema, delimiter and table name, and
     * appends the references to the list it returns. With delimiter '.', schema HR, table EMP and
     * a mapping to topic emp-topic, the key is HR.EMP and the TTM key uses EMP.emp-topic. A table
     * with no matching mapping adds nothing.
     */
    private ArrayList<TtmRefDef> transformDataflowtoTtmforTableMapping(Map.Entry<String, SelectedTables> selectedTablesTableMapping,
                                                                       ArrayList<TtmRefDef> ttmRefDefListNew, Target target, CDCDataFlow cdcDataflow) throws CDCListenerException {
        final String sourceSchemaName = selectedTablesTableMapping.getKey();
        final List<TableAndKeys> fetchTableAndKeysSet = selectedTablesTableMapping.getValue().getTableAndKeys();
        for (TableAndKeys tableAndKeysNew : fetchTableAndKeysSet) {
            final String newName = tableAndKeysNew.getTableName();
            TtmRefDef ttmRefDefinitionNew = null;
            final DbmsServerByCdcDataflowAdapter serversByCdcDataflowNew = serversByCdcDataflowId.get(cdcDataflow.getId());
            final String sourceName = sourceSchemaName + mappingDelimiter + newName;
            List<TableMapping> desiredTableMappings = cdcDataflow.getTableMapping().stream().filter(tableMapping -> tableMapping.getKey().equals(sourceName)).collect(Collectors.toList());
            for (TableMapping desiredTableMapping : desiredTableMappings) {
                final String topicName = desiredTableMapping.getValue();
                final String sourceTopicName = newName + "." + topicName;
                final TtmAdapter ttmAdapterNew = new TtmAdapter(serversByCdcDataflowNew.getDbmsServerSource().getDbmsLabel(),
                        serversByCdcDataflowNew.getDbmsServerTarget().getDbmsLabel(), sourceSchemaName, sourceTopicName);
                // A pairing already built, possibly by an earlier dataflow between the same two
                // servers, is referenced again rather than rebuilt, so its Ttm is attached to a
                // Target only once.
                ttmRefDefinitionNew = checkDuplicateTableMapping(ttmAdapterNew, ttmRefDefinitionNew);
                if (ttmRefDefinitionNew != null) {
                    ttmRefDefListNew.add(ttmRefDefinitionNew);
                    continue;
                }
                getTtmRefDefFromSourceAndTarget(selectedTablesTableMapping, ttmRefDefListNew, target, cdcDataflow,
                        sourceSchemaName, newName, desiredTableMapping, ttmAdapterNew);
            }
        }
        return ttmRefDefListNew;
    }

    /**
     * Builds the Ttm for one source table and one table mapping, attaches it to the Target, and
     * registers its reference in ttmList and in the returned list. When either table cannot be
     * built because column metadata was missing, a validation error has already been recorded and
     * nothing is added.
     */
    private void getTtmRefDefFromSourceAndTarget(Map.Entry<String, SelectedTables> selectedTablesTableMappin,
                                                 ArrayList<TtmRefDef> ttmRefDefListNew, Target target,
                                                 CDCDataFlow cdcDataflow, String sourceSchemaName,
                                                 String newName, TableMapping desiredTableMapping,
                                                 TtmAdapter ttmAdapterNew) throws CDCListenerException {
        // build Source table for mapping
        final Table sourceTableNew = buildTableSource(cdcDataflow, sourceSchemaName, newName);
        // build TTM to link tables
        final Ttm ttm = new Ttm();
        // The source Table comes from the cache when this server, schema and table were seen
        // before. Its TableDef is found in tableDefList, where buildTableSource stored it on first
        // build.
        if (sourceTableNew != null) {
            // build target table for mapping
            final Table targetTableNew = buildTableTargetWithTableMapping(cdcDataflow,
                    tableDefList.get(((TableDef) sourceTableNew.getTblDefRef()).getLabel()), sourceSchemaName, desiredTableMapping, newName);
            if (targetTableNew != null) {
                final TargetTable targetTNew = new TargetTable();
                targetTNew.setTblRef(targetTableNew.getTableID());
                targetTNew.setProtection("none");
                final TriggerTable sourceTNew = new TriggerTable();
                sourceTNew.setTblRef(sourceTableNew.getTableID());
                sourceTNew.setProtection("none");
                ttm.setTargetTable(targetTNew);
                ttm.setTriggerTable(sourceTNew);
                setConditionOnTTM(cdcDataflow, newName, ttm);
                // Distribution keys chosen for this table in the selection. An empty set lets the
                // default mapping fall back to the primary key.
                final HashSet<String> distKeysNew = new HashSet<>(selectedTablesTableMappin.getValue()
                        .retrieveKeysByTable(newName));
                // build columns mapping
                final ColMap columnMappingRef = generateColumnMappingsForDataflow(cdcDataflow, sourceSchemaName, newName,
                        desiredTableMapping, sourceTableNew, targetTableNew, distKeysNew);
                // Snowflake targets need at least one distribution key, whether it was chosen,
                // taken from the primary key, or flagged in a custom mapping.
                if (cdcDataflow.getTargetDataConnection().getConnectionType() == ConnectionType.SNOWFLAKE
                        && columnMappingRef.getDistKey().isEmpty()) {
                    throw new CommitException(messages.commitNoDistKeyForSnowflake());
                }
                // Set Journal to 1 only for Kafka
                setJournalOnTTM(cdcDataflow, ttm);
                ttm.setRefColMap(columnMappingRef);
                 final String sourceDbId = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource().getServerId();
                // The TTM reuses the number of its ColMap; for example, source server id 7 and
                // ColMap CM7_3 give TTM7_3.
                ttm.setLabel("TTM" + sourceDbId + "_" + colMapIds.get(columnMappingRef.getLabel()));
                // set Use Prepared Statement to true
                ttm.setUsePreparedStmts("1");
                setCaptureClearOnTTM(cdcDataflow, ttm);
                target.getTtm().add(ttm);
                final TtmRefDef ttmRefDefinitionNew = new TtmRefDef();
                ttmRefDefinitionNew.setTtmRef(ttm);
                // Registering the reference lets a later pairing with an equal TtmAdapter reuse
                // this Ttm through checkDuplicateTableMapping.
                ttmList.put(ttmAdapterNew, ttmRefDefinitionNew);
                ttmRefDefListNew.add(ttmRefDefinitionNew);//add ttmRef object in collection
            }
        }
    }

    /**
     * Chooses a custom mapping when the table mapping lists column mappings, and otherwise a
     * default one that copies every source column by name. Both look up the source and target
     * TableDef by label and add the ColMap to the Dataflow.
     */
    private ColMap generateColumnMappingsForDataflow(CDCDataFlow cdcDataflow, String sourceSchemaName, String newName,
                                                     TableMapping desiredTableMapping, Table sourceTableNew,
                                                     Table targetTableNew, HashSet<String> distKeysNew) {
        ColMap columnMappingRef;
        // Build custom mapping if necessary
        if (desiredTableMapping.getColumnMappings() != null && !desiredTableMapping.getColumnMappings().isEmpty()) {
            columnMappingRef = buildCustomColumnMapping(tableDefList.get(((TableDef) sourceTableNew.getTblDefRef()).getLabel()),
                    tableDefList.get(((TableDef) targetTableNew.getTblDefRef()).getLabel()), cdcDataflow, sourceSchemaName, newName,
                    desiredTableMapping.getColumnMappings());
        } else {
            // Build default mapping
            columnMappingRef = buildDefaultColumnMapping(tableDefList.get(((TableDef) sourceTableNew.getTblDefRef()).getLabel()),
                    tableDefList.get(((TableDef) targetTableNew.getTblDefRef()).getLabel()), cdcDataflow, sourceSchemaName, newName,
                    distKeysNew);
        }
        return columnMappingRef;
    }

    private static void setCaptureClearOnTTM(CDCDataFlow cdcDataflow, Ttm ttm) {
        // Set CaptureClear to 0 for IBM i sources
        if (cdcDataflow.getSourceDataConnection().getConnectionType().equals(ConnectionType.DB2I)) {
            ttm.setCaptureClear("0");
        }
    }

    private static void setJournalOnTTM(CDCDataFlow cdcDataflow, Ttm ttm) {
        if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.KAFKA)) {
            ttm.setJournal("1");
        }
    }

    /**
     * Each filter on this table name becomes a non-deferred condition on the TTM. When one table
     * has several filters, the last in the list wins, since each one replaces the condition before
     * it.
     */
    private static void setConditionOnTTM(CDCDataFlow cdcDataflow, String tableName, Ttm ttm) {
        // Build condition
        for (CDCDataFlowFilter filterNew : cdcDataflow.getFilters()) {
            if (filterNew.getTable().equals(tableName)) {
                final Condition condition = new Condition();
                condition.setDeferred("0");
                condition.setvalue(filterNew.getExpression());
                ttm.setCondition(condition);
            }
        }
    }


    /**
     * Runs every schema of the selected tables through transformDataflowtoTtmforTableMapping,
     * threading one list through, so the result holds references for all schemas in map iteration
     * order.
     */
    private List<TtmRefDef> convertDataflowToTtmForTableMapping(Target target, CDCDataFlow cdcDataflow)
            throws CDCListenerException {
        ArrayList<TtmRefDef> ttmRefDefListNew = new ArrayList<>();
        // build Map of selected Table
        for (Map.Entry<String, SelectedTables> selectedTablesTableMappin : cdcDataflow.getSelectedTables().entrySet()) {
            ttmRefDefListNew = transformDataflowtoTtmforTableMapping(selectedTablesTableMappin, ttmRefDefListNew, target, cdcDataflow);
        }
        return ttmRefDefListNew;
    }

    /*
     * Builds the target table for a table mapping
     */
    private Table buildTableTargetWithTableMapping(CDCDataFlow cdcDataflow,
                                                   TableDef tableDefinition, String schemaName,
                                                   TableMapping tableMapping, String name) {
        // The target key uses the target DBMS label with the source schema and the mapping's
        // source table. The TableDef is built and added to the Dataflow before processTableTarget
        // runs, and processTableTarget returns null when that definition is null.
        final DbmsServer dbmsServerTarget1 = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerTarget();
        final DbmsTableAdapter dbmsTableTarget1 = new DbmsTableAdapter(serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerTarget().getDbmsLabel(),
                schemaName, tableMapping.getSourceTable(mappingDelimiter));
        final String serverId = dbmsServerTarget1.getServerId();
        final TableDef tableTargetDefinition = buildTableDefinitionTargetWithTableMapping(cdcDataflow, tableDefinition,
                serverId, tableMapping);
        return processTableTarget(cdcDataflow, tableTargetDefinition, dbmsServerTarget1, dbmsTableTarget1, schemaName, name, tableMapping, tableMapping.getValue());
    }

    // Creates the target TableDef node for a table mapping
    private TableDef buildTableDefinitionTargetWithTableMapping(CDCDataFlow cdcDataflow,
                                                               TableDef tableDefinition, String serverId, TableMapping tableMapping) {
        final TableDef targetTableDefinition = buildTargetTableDefinition(cdcDataflow, tableDefinition, serverId, tableMapping);
        // Target definitions are not cached, so each mapping adds its own TableDef to the
        // Dataflow.
        dataflow.getTableDef().add(targetTableDefinition);
        return targetTableDefinition;
    }

    /**
     * With a schema registry connection on the dataflow, the registry schema chosen by the
     * mapping's schema id is passed to the builder. Otherwise the plain builder method runs with
     * no column list.
     */
    private TableDef buildTargetTableDefinition(CDCDataFlow cdcDataflow,
                                                TableDef tableDefinition, String serverId, TableMapping tableMapping) {
        if (cdcDataflow.getSchemaRegistry() != null) {
            SchemaRegistryMetadataInfo schemaRegistryInfo = populateSRSchemaForTarget(cdcDataflow,
                    tableMapping.getSchemaId());
            return tablebuilder.buildSRTargetTableDefinitionWithTableMapping(cdcDataflow, tableDefinition,
                    serverId, tableMapping, schemaRegistryInfo);
        } else {
            return tablebuilder.buildTargetTableDefinitionWithTableMapping(cdcDataflow, tableDefinition, serverId, tableMapping, null);
        }
    }

    /**
     * Reads registry details from the dataflow's stored target metadata, keyed by the registry
     * connection id and the schema id.
     */
    private SchemaRegistryMetadataInfo populateSRSchemaForTarget(CDCDataFlow cdcDataflow,
                                                                 String schemaId) {
        String dataConnectionId = cdcDataflow.getSchemaRegistry().getId();
        return cdcDataflow.getTargetDefinitionMetadata().getSchemaRegistryInfo(dataConnectionId, schemaId);
    }

    private List<CDCColumnDescription> populateCDCColumnDescriptionForTarget(CDCDataFlow cdcDataflow,
                                                                             TableDef tableDefinition, DataConnection dataConnection,
                                                                             String tableName) throws CDCListenerException {

        String catalogName ;
        String schemaName;
        if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE) ||
                cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.BIGQUERY)) {
            catalogName = "dummyCatalog";
            schemaName = "dummySchema";
        } else {
            catalogName = generateCatalogName(cdcDataflow, dataConnection);
            schemaName = generateSchemaName(cdcDataflow, dataConnection);
        }
        // Remove the dbo. prefix from SQL Server table names
        if (CDCDatabaseType.retrieveByShareType(tableDefinition.getDbmsType()).equals(CDCDatabaseType.SQL_SERVER)) {
            tableName = tableName.replace("dbo.", "");
        }
        return projectClient.getColumns(dataConnection, catalogName, schemaName, tableName);
    }

    /**
     * Maps each source column to the target column of the same name, using the column name as its
     * expression. It then adds the target metadata columns and registers the ColMap in the
     * Dataflow under a numbered label.
     */
    private ColMap buildDefaultColumnMapping(TableDef sourceTable,
                                             TableDef targetTable, CDCDataFlow cdcDataflow,
                                             String sourceSchemaName, String tableName, HashSet<String> distributionKeys) {
        // Create column mapping node
        ColMap mapping = new ColMap();
        final List<String> nullableIssue = new ArrayList<>();
        final List<String> lengthIssueError = new ArrayList<>();
        String targetTableFullName = sourceSchemaName + mappingDelimiter + tableName;
        // Fill distKey section
        // Distribution key defaults to primary key
        if (distributionKeys.isEmpty()) {
            // Fill with PK if No selection of distribution Key
            for (Index index : sourceTable.getIndex()) {
                // Find primary key
                if (index.getPrimaryKey().equals("1")) {
                    // Fill with columns of the index
                    for (Icolumn icolumn : index.getIcolumn()) {
                        final DistKey distKey = new DistKey();
                        distKey.setName(icolumn.getName());
                        // Sequence numbers follow the order keys are added, starting at 1; with a
                        // primary key on ID then REGION, ID gets 1 and REGION gets 2. Columns of
                        // every index flagged as a primary key are added.
                        distKey.setSeq(String.valueOf(mapping.getDistKey().size() + 1));
                        mapping.getDistKey().add(distKey);
                    }
                }
            }
        } else {
            // Selected keys come from a HashSet, so their sequence follows the set's iteration
            // order, which HashSet does not define.
            for (String distKeys : distributionKeys) {
                final DistKey distKey = new DistKey();
                distKey.setName(distKeys);
                distKey.setSeq(String.valueOf(mapping.getDistKey().size() + 1));
                mapping.getDistKey().add(distKey);
            }
        }

        for (Column column : sourceTable.getColumn()) {
            // Fill colRelation section
            final ColRelation relation = new ColRelation();
            final Expression expression = new Expression();
            expression.setvalue(column.getName());
            relation.setName(column.getName());
            relation.setExpression(expression);
            // Add only col relation where target column exists in snowflake
            if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE)) {
                // For Snowflake, a relation is kept only when the target definition has a column
                // of that name. In that case the returned full name becomes catalog, schema and
                // table.
                targetTableFullName = validateAndSetSnowFlakeColMappings(cdcDataflow, tableName, mapping, targetTableFullName, Optional.of(column), column.getName(), relation, targetTable);
            } else {
                mapping.getColRelation().add(relation);
            }
        }
        // The full target name goes into the warning texts. For Snowflake it is the name from the
        // last matched column; otherwise it is the source schema plus table.
        setValidationMessages(cdcDataflow, sourceSchemaName, tableName, nullableIssue, lengthIssueError, targetTableFullName);
        // Add Target Metadata Columns
        mapping = TargetMetadataMapping.updateTargetMetadataMethodInMapping(mapping,
                cdcDataflow.getTargetCDCRowMetadatas());
        // The id is one more than the number of ColMaps already in the Dataflow, so labels are
        // unique within it; with two existing maps and source server id 5, the label is CM5_3.
        final int mappingId = dataflow.getColMap().size() + 1;
        final String sourceDbId = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource().getServerId();
        final String label = "CM" + sourceDbId + "_" + mappingId;
        mapping.setLabel(label);
        dataflow.getColMap().add(mapping);
        colMapIds.put(label, mappingId);
        return mapping;
    }

    /*
     * Build custom mapping if necessary
     */
    private ColMap buildCustomColumnMapping(TableDef sourceTable,
                                            TableDef targetTable, CDCDataFlow cdcDataflow,
                                            String sourceSchemaName, String tableName, List<ColumnMapping> columnMappingList) {
        // Builds a ColMap from the mapping's column list, in order. Only Copy entries are used,
        // and only when they are a metadata expression or name an existing source column. When a
        // schema registry is used, target names and key names gain the Message. prefix.
        ColMap mapping = new ColMap();
        String targetTableFullName = sourceSchemaName + mappingDelimiter + tableName;
        for (ColumnMapping columnMapping : columnMappingList) {
            // Copy target column only if it is a metadata expression or the column exists in the source
            if (ColumnMappingAction.Copy.equals(columnMapping.getAction()) &&
                    (columnMapping.isExpression() || sourceTable.getColumn().stream().parallel().anyMatch(col -> col.getName().equals(columnMapping.getSourceColumnName())))) {

                // Prefix names with "Message." when a schema registry is used
                String prefixName = "";
                if (cdcDataflow.getSchemaRegistry() != null) {
                    prefixName = "Message.";
                }

                setDistribKey(mapping, columnMapping, cdcDataflow.getSchemaRegistry());

                // Fill colRelation section
                ColRelation relation = new ColRelation();
                final Expression expression = new Expression();
                if (columnMapping.isExpression()) {
                    relation = TargetMetadataMapping
                            .getTargetMethodColRelation(CDCRowMetadata.valueOf(columnMapping.getSourceColumnName()));
                    relation.setName(prefixName + columnMapping.getTargetColumnName());
                } else {
                    relation.setName(prefixName + columnMapping.getTargetColumnName());
                    expression.setvalue(columnMapping.getSourceColumnName());
                    relation.setExpression(expression);
                }
                // Add only col relation where target column exists in snowflake
                if (cdcDataflow.getTargetDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE)) {
                    // The relation is kept only if the target table has the unprefixed target name
                    // and a source column matches the source name. An expression entry whose name
                    // matches no source column is therefore not added for Snowflake.
                    Optional<Column> sourceColumn = sourceTable.getColumn().stream().parallel()
                            .filter(column -> columnMapping.getSourceColumnName().equals(column.getName()))
                            .findFirst();
                    targetTableFullName = validateAndSetSnowFlakeColMappings(cdcDataflow, tableName, mapping, targetTableFullName, sourceColumn,
                            columnMapping.getTargetColumnName(), relation, targetTable);
                } else {
                    mapping.getColRelation().add(relation);
                }
            }
        }
        // Numbered the same way as the default mapping, so default and custom ColMaps share one
        // sequence.
        final int mappingId = dataflow.getColMap().size() + 1;
        final String sourceDbId = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource().getServerId();
        final String label = "CM" + sourceDbId + "_" + mappingId;
        mapping.setLabel(label);
        dataflow.getColMap().add(mapping);
        colMapIds.put(label, mappingId);
        return mapping;
    }

    /**
     * Adds the column relation to the mapping only if the target column exists on
     * the Snowflake table and the source column is present, and returns the full
     * target table name.
     */

    private String validateAndSetSnowFlakeColMappings(CDCDataFlow cdcDataflow, String tableName,
                                                      ColMap mapping, String targetTableFullName, Optional<Column> sourceColumn,
                                                      String targetColumnName, ColRelation relation, TableDef targetTable) {
        // Returns the incoming full name unchanged when the target definition lacks the column.
        // Otherwise the catalog comes from SNOWFLAKE_DATABASE or the connection's database URL
        // parameter, and the schema from SNOWFLAKE_SCHEMA or the schema URL parameter. With SALES,
        // PUBLIC, delimiter '.' and table ORDERS, it returns SALES.PUBLIC.ORDERS.
        Column targetColumn = retrieveColumnByName(targetTable, targetColumnName);
        if (targetColumn != null) {
            // get target catalog name
            String catalogName = cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.SNOWFLAKE_DATABASE.name());
            if (catalogName == null) {
                catalogName = cdcDataflow.getTargetDataConnection()
                        .retrieveUrlParameter(UrlParameterName.DATABASE.getValue())
                        .getValue();
            }
            // get target schema name
            String schemaName = cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.SNOWFLAKE_SCHEMA.name());
            if (schemaName == null) {
                schemaName = cdcDataflow.getTargetDataConnection()
                        .retrieveUrlParameter(UrlParameterName.SCHEMA.getValue())
                        .getValue();
            }

            targetTableFullName = catalogName + mappingDelimiter + schemaName + mappingDelimiter + tableName;

            if (sourceColumn.isPresent()) {
                mapping.getColRelation().add(relation);
            }
        }
        return targetTableFullName;
    }

    /**
     * Handles setting the distKey for column mapping
     *
     * @param mapping column mapping node
     * @param columnMapping to get name
     * @param schemaRegistry to check if SR is in play
     */
    private void setDistribKey(ColMap mapping, ColumnMapping columnMapping, DataConnection schemaRegistry) {
        // Only key entries add a DistKey, numbered as the current count plus one, so keys are
        // sequenced in column-list order.
        if (columnMapping.isKey()) {
            final DistKey distKey = new DistKey();

            String name = columnMapping.getTargetColumnName();
            if (schemaRegistry != null) {
                name = "Message." + name;
            }

            distKey.setName(name);
            distKey.setSeq(String.valueOf(mapping.getDistKey().size() + 1));
            mapping.getDistKey().add(distKey);
        }
    }

    /**
     * Adds at most two project warnings: one naming columns with length problems and one naming
     * columns that are nullable on the target, each list joined with commas. Empty lists add
     * nothing.
     */
    private void setValidationMessages(CDCDataFlow cdcDataflow, String sourceShemaName, String tableName,
                                       final List<String> nullableIssue, final List<String> lengthIssueError,
                                       String targetTableFullName) {
        if (!lengthIssueError.isEmpty()) {
            ValidationMessage message = new ValidationMessage();
            message.setProjectValidationItem();
            message.setWarning();
            message.setMessage(messages.lengthIssueError(String.join((","), lengthIssueError), sourceShemaName,
                    tableName, cdcDataflow.getName(), targetTableFullName));

            validationMessages.add(message);
        }
        // Nullable Column in target
        if (!nullableIssue.isEmpty()) {
            ValidationMessage message = new ValidationMessage();
            message.setProjectValidationItem();
            message.setWarning();
            message.setMessage(messages.nullableIssueWarning(String.join(",", nullableIssue), sourceShemaName,
                    tableName, cdcDataflow.getName()));

            validationMessages.add(message);
        }

    }

    /**
     * Exact, case-sensitive name match. The first match wins, and null means the table has no such
     * column.
     */
    private Column retrieveColumnByName(TableDef table, String name) {
        for (Column column : table.getColumn()) {
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }

    /**
     * Returns the Table for a source schema and table, building it only once per source DBMS. A
     * null or empty schema throws, and missing column metadata returns null after recording a
     * validation error. A new Table gets its id from the table mappings, always-capture columns
     * from unique indexes, and naming by source type, and is then registered in every cache and in
     * the Dataflow.
     */
    private Table buildTableSource(CDCDataFlow cdcDataflow, String schemaName,
                                   String name) throws CDCListenerException {
        // Check schema not null
        if (schemaName == null || schemaName.isEmpty()) {
            throw new CommitException(messages.commitSourceSchemaNameNotSetted(cdcDataflow.getName()));
        }
        // Check if already exists in the list
        final DbmsTableAdapter dbmsTableSource = new DbmsTableAdapter(serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource().getDbmsLabel(), schemaName, name);
        // Linear scan relying on DbmsTableAdapter.equals. A hit returns the earlier Table, whose
        // TableDef is already in tableDefList.
        for (Map.Entry<DbmsTableAdapter, Table> tableByDbms : tableListByDb.entrySet()) {
            if (tableByDbms.getKey().equals(dbmsTableSource)) {
                return tableByDbms.getValue();
            }
        }
        // Build table definition
        final String serverId = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource().getServerId();
        final TableDef tableDefinition = buildSourceTableDefinition(cdcDataflow, schemaName, name, serverId);
        if (tableDefinition == null) {
            return null;
        }

        // Build Dataflow source node
        final DbmsServer sourceServer = serversByCdcDataflowId.get(cdcDataflow.getId()).getDbmsServerSource();
        final Table table = new Table();
        // Host is the server that reaches the source connection; the server label and id come from
        // the dataflow's source DbmsServer.
        table.setHost(cdcDataflow.getSourceDataConnection().getAccessFromServer().getName());
        table.setDbmsServer(sourceServer.getDbmsLabel());
        table.setServerID(sourceServer.getServerId());
        table.setTblDefRef(tableDefinition);
        // The id is read from the mappings before the SQL Server branch, which needs it for the
        // mirror table name.
        table.setTableID(findSourceTableId(cdcDataflow, schemaName, name));

        // Define always capture
        for (Index index : tableDefinition.getIndex()) {
            // Every column of each unique index is always captured and marked as a key column.
            if (index.getUnique().equals("1")) {
                for (Icolumn icolumn : index.getIcolumn()) {
                    final AlwaysCapture ac = new AlwaysCapture();
                    ac.setColName(icolumn.getName());
                    ac.setPKey("1");
                    table.getAlwaysCapture().add(ac);
                }
            }
        }
        // if SQL Server Database
        if (cdcDataflow.getSourceDataConnection().getConnectionType().equals(ConnectionType.SQLSERVER)) {
            // SQL Server names must have exactly two dot-separated parts: dbo.Customers passes,
            // while Customers or a.b.c throws. The project schema becomes the catalog, and the
            // mirror table uses up to four leading characters of the table name; dbo.Customers
            // with id 12 gives RP_Cust_12_MR.
            final String[] nameSplitted = name.split("\\.");
            if (nameSplitted.length != 2) {
                throw new CommitException(messages.commitSQLServerTableNameInvalid(name));
            }
            final int endIndex = Math.min(nameSplitted[1].length(), 4);
            table.setCatalog(schemaName);
            table.setMirrorTable("RP_" + nameSplitted[1].substring(0, endIndex) + "_" + table.getTableID() + "_MR");
            table.setSchema(nameSplitted[0]);
            table.setName(nameSplitted[1]);
        } else {

            table.setSchema(schemaName);
            table.setName(name);
        }

        table.setAllowOuterJoin("0");

        // Fill lists
        tableDefList.put(tableDefinition.getLabel(), tableDefinition);
        tableList.put(((TableDef) table.getTblDefRef()).getLabel(), table);
        dataflow.getTable().add(table);
        // Keying by the source adapter lets later dataflows on the same server find this Table in
        // the scan above.
        tableListByDb.put(dbmsTableSource, table);
        return table;
    }

    /**
     * Builds and registers a target Table for an already built target definition. A null
     * definition returns null, which makes the caller skip the TTM. Unlike source tables, target
     * tables are not looked up in a cache first, so each call adds a new Table.
     */
    private Table processTableTarget(CDCDataFlow cdcDataflow, TableDef tableTargetDefinition, DbmsServer dbmsServerTarget1, DbmsTableAdapter dbmsTableTarget1, String schemaName, String name2,
                                     TableMapping tableMapping, String topicName) {
        if (tableTargetDefinition == null) {
            return null;
        }
        DataConnection targetDataConnection = cdcDataflow.getTargetDataConnection();
        final Table target = new Table();

        setTargetFields(cdcDataflow, tableTargetDefinition, dbmsServerTarget1,
                targetDataConnection, schemaName, name2, tableMapping, topicName, target);

        // Fill lists
        tableDefList.put(tableTargetDefinition.getLabel(), tableTargetDefinition);
        tableList.put(((TableDef) target.getTblDefRef()).getLabel(), target);
        dataflow.getTable().add(target);
        tableListByDb.put(dbmsTableTarget1, target);
        return target;
    }

    /**
     * Sets host, server, definition and the mapping's target table id, then takes schema and name
     * from the source side. Later steps may override them: for Kafka the schema registry step
     * replaces name and schema with the topic, and for Snowflake the schema becomes the configured
     * or URL schema.
     */
    private void setTargetFields(CDCDataFlow cdcDataflow, TableDef tableTargetDefinition,
                                 DbmsServer dbmsServerTarget1, DataConnection targetDataConnection, String schemaName,
                                 String name2, TableMapping tableMapping, String topicName, final Table target) {
        target.setHost(targetDataConnection.getAccessFromServer().getName());
        target.setDbmsServer(dbmsServerTarget1.getDbmsLabel());
        target.setServerID(dbmsServerTarget1.getServerId());
        target.setTblDefRef(tableTargetDefinition);
        target.setTableID(tableMapping.getTargetTableId());
        // Schema and name according to the source connection
        setTargetFieldsAccordingToSourceDataConnection(cdcDataflow, schemaName, name2, target);
        if (targetDataConnection.getConnectionType().equals(ConnectionType.KAFKA)) {
            // The message format parameter must be present and name a
            // CDCDataFlowTargetMessageFormatOption constant. The data format is set first because
            // the format-specific step at the end reads it.
            final String dataFormat = CDCDataFlowTargetMessageFormatOption.valueOf(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.MESSAGE_FORMAT.name())).getValue();
            target.setDataFormat(dataFormat);

            setTargetFieldsAccordingToImageOptions(cdcDataflow,  target);

            checkForTableMappingWhileTargetTopicCreation(cdcDataflow, target, schemaName, name2, topicName);

            // Runs after the topic step, so a registry topic replaces the mapped or schema.table
            // topic and the file names.
            updateSchemaRegistryOptions(cdcDataflow,  target, tableMapping);

            setTargetFieldsAccordingToPartitionMessageType(cdcDataflow, target);

            setTargetFieldsAccordingToDataFormat(cdcDataflow, target);

            // Update value for LOBs management
            updateLobManagement(target, cdcDataflow);
        } else if (targetDataConnection.getConnectionType().equals(ConnectionType.SNOWFLAKE)) {
            // Get schema name
            String schema = cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.SNOWFLAKE_SCHEMA.name());
            if (schema == null) {
                // Without a Snowflake schema parameter, the target connection's schema URL
                // parameter is used.
                schema = targetDataConnection.retrieveUrlParameter(UrlParameterName.SCHEMA.getValue()).getValue();
            }
            target.setSchema(schema);
            target.setAllowOuterJoin("0");
        }
    }


    private void setTargetFieldsAccordingToSourceDataConnection(CDCDataFlow cdcDataflow, String schemaName,
                                                                String name, final Table target) {
        // For SQL Server sources the name is split at dots, with the first part as schema and the
        // second as name, so dbo.Orders gives schema dbo and name Orders. Other sources keep the
        // given schema and name.
        if (cdcDataflow.getSourceDataConnection().retrieveCDCDatabaseType().equals(CDCDatabaseType.SQL_SERVER)) {
            target.setSchema(name.split("\\.")[0]);
            target.setName(name.split("\\.")[1]);
        } else {
            target.setSchema(schemaName);
            target.setName(name);
        }

    }

    private void setTargetFieldsAccordingToDataFormat(CDCDataFlow cdcDataflow, final Table target) {
        // JSON targets get the omit-null and trailing-blank parameters; CSV targets get the null
        // text, quote character, delimiters and table-name prefix flag. Other formats get none of
        // these.
        if (target.getDataFormat().equals(CDCDataFlowTargetMessageFormatOption.JSON.toString())) {
            target.setOmitNullColumns(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.OMIT_NULL.name()));
            target.setRemoveTrailingBlanks(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.REMOVE_TRAILING_BLANKS.name()));
        } else if (target.getDataFormat().equals(CDCDataFlowTargetMessageFormatOption.CSV.toString())) {
            target.setNullValue(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.MESSAGE_FORMAT_NULL_STRING.name()));
            target.setQuoteChar(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.MESSAGE_FORMAT_QUOTE_CHARACTER.name()));
            target.setColDelimiter(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.MESSAGE_FORMAT_FIELD_DELIMITER.name()));
            target.setRecordDelimiter(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.MESSAGE_FORMAT_RECORD_DELIMITER.name()));
            // Boolean.parseBoolean accepts only true, ignoring case, so a missing or any other
            // value gives 0.
            target.setPrefixTableName((Boolean.parseBoolean(cdcDataflow.getTargetParameters()
                    .get(CDCDataFlowTargetParameters.PREFIX_MESSAGES_WITH_TABLENAME.name())) ? "1" : "0"));
        }
    }

    private void setTargetFieldsAccordingToPartitionMessageType(CDCDataFlow cdcDataflow, final Table target) {
        // A parameter absent from the target parameters throws NullPointerException from the
        // String switch. Any unlisted value falls through to the source table name.
        switch (cdcDataflow.getTargetParameters()
                .get(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name())) {
            case "ROUND_ROBIN":
                target.setPartitionKey(ROUND_ROBIN);
                break;
            case "DISTRIBUTION_KEY":
                target.setPartitionKey(DISTRIBUTION_KEY);
                break;
            case "TABLE_NAME":
            default:
                target.setPartitionKey(SOURCE_TABLE_NAME);
                break;
        }
    }

    private void setTargetFieldsAccordingToImageOptions(CDCDataFlow cdcDataflow, final Table target) {
        final String includeImageOption = cdcDataflow.getTargetParameters()
                .get(CDCDataFlowTargetParameters.INCLUDE_IMAGE_OPTION.name());
        // BOTH sets before values on with separate image off, SEPARATE sets both flags on, and
        // anything else sets both off. The option must be present, because equals is called on it.
        if (includeImageOption.equals(CDCDataFlowTargetIncludeImageOption.BOTH.toString())) {
            target.setBeforeValues("1");
            target.setSeparateImage("0");
        } else if (includeImageOption.equals(CDCDataFlowTargetIncludeImageOption.SEPARATE.toString())) {
            target.setBeforeValues("1");
            target.setSeparateImage("1");
        } else {
            target.setBeforeValues("0");
            target.setSeparateImage("0");
        }
    }

    private void updateSchemaRegistryOptions(CDCDataFlow cdcDataflow, final Table target, final TableMapping tableMapping) {
        // Applies only with a schema registry. The mapping supplies subject, value schema id and
        // version; key schema ids are fixed at 0 and the schema is emptied. Topic, name and file
        // name all take the mapping's topic, and the file path adds a trailing backslash.
        if (tableMapping == null) {
            return;
        }
        // Set schema registry options
        if (cdcDataflow.getSchemaRegistry() != null) {
            target.setSrSubject(tableMapping.getSubject(mappingDelimiter));
            target.setSrValueSchemaId(tableMapping.getSchemaId());
            target.setSrValueSchemaVersionId(tableMapping.getSchemaVersion());
            target.setSrKeySchemaId("0");
            target.setSrKeySchemaVersionId("0");
            target.setSchema("");
            target.setTopic(tableMapping.getTopic(mappingDelimiter));
            target.setName(tableMapping.getTopic(mappingDelimiter));
            target.setFileName(tableMapping.getTopic(mappingDelimiter));
            target.setFilePathName(tableMapping.getTopic(mappingDelimiter) + "\\");
        }
    }

    private void checkForTableMappingWhileTargetTopicCreation(CDCDataFlow cdcDataflow, final Table target, String schemaName,
                                                              String name, String topicName) {
        // File name and path default to schema.table: HR and EMP give file name HR.EMP and path
        // HR.EMP with a trailing backslash. The topic becomes the mapped topic whenever the
        // dataflow has any table mapping.
        final String schemaTable = schemaName + "." + name;
        target.setFilePathName(schemaTable + "\\");
        target.setFileName(schemaTable);

        // use the mapped topic name when table mappings are defined
        if (cdcDataflow.getTableMapping() != null && !cdcDataflow.getTableMapping().isEmpty()) {
            target.setTopic(topicName);
        } else { // otherwise, the topic is schema.table
            target.setTopic(schemaTable);
        }

    }


    /**
     * Update value for LOBs management
     */
    private void updateLobManagement(final Table target, final CDCDataFlow cdcDataFlow) {
        // Load targetDataflow
        final CDCDataFlowTarget targetDataflow = cdcDataFlow.getTarget();
        // Load source
        final DataConnection source = cdcDataFlow.getSource().getDataConnection();
        // Only Oracle, SQL Server and IBM i sources are supported
        if (isLOBSupported(source.getConnectionType())) {
            // Send before value
            if (targetDataflow.getParameters().get(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name()) != null) {
                // Each LOB option is written only when its parameter is present, and the
                // before-value flag is 1 only for a true text.
                target.setLobBeforeValue((Boolean.parseBoolean(targetDataflow.getParameters()
                        .get(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name())) ? "1" : "0"));
            }
            // Message to display
            if (targetDataflow.getParameters().get(CDCDataFlowTargetParameters.LOB_NO_CHANGES_MESSAGE.name()) != null) {
                target.setNoChangeLobValue(targetDataflow.getParameters()
                        .get(CDCDataFlowTargetParameters.LOB_NO_CHANGES_MESSAGE.name()));
            }
            // Max Lob Size
            if (targetDataflow.getParameters().get(CDCDataFlowTargetParameters.LOB_MAX_SIZE.name()) != null) {
                // The size written is computed from all target parameters by calculateMaxLobSize
                // rather than copied from the LOB_MAX_SIZE text.
                target.setMaxLobSize(String.valueOf(CDCDataFlowTargetParameters.calculateMaxLobSize(cdcDataFlow.getTargetParameters(), false)));
            }
        }
    }

    /**
     * Checks whether the connection type supports LOB management.
     */
    private boolean isLOBSupported(ConnectionType type) {
        switch (type) {
            case ORACLE:
            case SQLSERVER:
            case DB2I:
                return true;
            default:
                return false;
        }
    }

    private TableDef buildTableDefinitionTarget(CDCDataFlow cdcDataflow, TableDef tableDefinition,
                                                String serverId, String tableName) throws CDCListenerException {
        final TableDef targetTableDefinition;
        final DataConnection dataConnection = cdcDataflow.getTargetDataConnection();
        if (dataConnection.getConnectionType() == ConnectionType.KAFKA) {
            targetTableDefinition = tablebuilder.buildTargetTableDefinition(cdcDataflow, tableDefinition, serverId,
                    null);
        } else if (dataConnection.getConnectionType() == ConnectionType.SNOWFLAKE) {
            List<CDCColumnDescription> col = populateCDCColumnDescriptionForTarget(cdcDataflow, tableDefinition,
                    dataConnection, tableName);
            // Check column mapping exits in snowflake
            if (col.isEmpty()) {
                // Show error message to the user
                final ValidationMessage message = new ValidationMessage();
                message.setProjectValidationItem();
                message.setError();
                message.setMessage("ERROR - " + messages.commitColumnInfosNotFound(generateSchemaName(cdcDataflow, dataConnection), tableName, cdcDataflow.getTargetDataConnection().getName()));
                validationMessages.add(message);
                return null;
            }
            targetTableDefinition = tablebuilder.buildTargetTableDefinition(cdcDataflow, tableDefinition, serverId, col);

        } else {
            targetTableDefinition = new TableDef();
        }
        dataflow.getTableDef().add(targetTableDefinition);
        return targetTableDefinition;
    }

    /**
     * Get schema name from the properties or URL params
     */
    private String generateSchemaName(CDCDataFlow cdcDataflow, DataConnection dataConnection) {
        // get target schema name
        String schemaName = cdcDataflow.getTargetParameters()
                .get(CDCDataFlowTargetParameters.SNOWFLAKE_SCHEMA.name());
        if (schemaName == null) {
            schemaName = dataConnection.retrieveUrlParameter(UrlParameterName.SCHEMA.getValue()).getValue();
        }
        return schemaName;
    }

    /**
     * Get the catalog name from the properties or URL params
     */
    private String generateCatalogName(CDCDataFlow cdcDataflow, DataConnection dataConnection) {
        // get target catalog name
        String catalogName = cdcDataflow.getTargetParameters()
                .get(CDCDataFlowTargetParameters.SNOWFLAKE_DATABASE.name());
        if (catalogName == null) {
            catalogName = dataConnection.retrieveUrlParameter(UrlParameterName.DATABASE.getValue()).getValue();
        }
        return catalogName;
    }

    /**
     * Builds the source TableDef from column metadata stored on the dataflow under schema,
     * delimiter and table name, and adds it to the Dataflow. No entry, or an entry with no
     * columns, records an error and returns null.
     */
    private TableDef buildSourceTableDefinition(CDCDataFlow cdcDataflow, String sourceSchemaName,
                                                String name, String serverId) throws CDCListenerException {
        final DataConnection dataConnection = cdcDataflow.getSourceDataConnection();
        TableDef tableDefinition;
        final String dataConnectionId = dataConnection.getId();
        // One listener connection per data connection id, created on first need and kept for the
        // rest of the conversion.
        if (!cdcDatabaseConnectionList.containsKey(dataConnectionId)) {
            cdcDatabaseConnectionList.put(dataConnectionId, ConnectionAdapter.createCDCConnection(dataConnection));
        }

        // The stored value is cast to TableDetailsInfo, and its columns are converted one by one.
        final List<CDCColumnDescription> col = cdcDataflow.getSourceTableDefinitionMetadata().entrySet().stream()
                .filter(entry -> entry.getKey().equals(sourceSchemaName + mappingDelimiter + name)).findFirst()
                .map(entry -> ((TableDetailsInfo) entry.getValue()).getColumns().stream()
                        .map(ColumnInfo::toCDCColumnDescription)
                        .collect(Collectors.toList()))
                .orElse(new ArrayList<>());

        if (col.isEmpty()) {
            // Report an error when the table definition has no columns
            final ValidationMessage message = new ValidationMessage();
            message.setProjectValidationItem();
            message.setError();
            message.setMessage("ERROR - " + messages.commitColumnInfosNotFound(sourceSchemaName, name, dataConnection.getName()));
            validationMessages.add(message);
            return null;
        }

        tableDefinition = tablebuilder.buildSourceTableDefinition(cdcDataflow, col, sourceSchemaName, name, serverId, mappingDelimiter);
        // Warn about unsupported fields
        if (!tablebuilder.getUnsupportedField().isEmpty()) {
            final ValidationMessage message = new ValidationMessage();
            message.setProjectValidationItem();
            message.setWarning();
            message.setMessage(messages.fieldsMappingNotAllowed(String.join(",", tablebuilder.getUnsupportedField()),
                    sourceSchemaName, name, cdcDataflow.getName()));
            validationMessages.add(message);
        }

        // Add table definition to dataflow
        dataflow.getTableDef().add(tableDefinition);
        return tableDefinition;
    }

    /**
     * Takes the source table id from the table mappings whose key is schema, delimiter and table.
     * The first id must be a positive integer, and every other mapping of that table must carry
     * the same id: ids 4 and 4 give 4, while 4 and 5 throw, and 0 throws. A null mapping list
     * throws; no matching mapping returns null.
     */
    private String findSourceTableId(CDCDataFlow cdcDataflow, String schemaName, String name) throws CommitException {
        final String sourceName = schemaName + mappingDelimiter + name;
        String tableID = null;

        if (cdcDataflow.getTableMapping() == null) {
            throw new CommitException(messages.commitTableIdNotFound(sourceName));
        } else {
            List<TableMapping> tableMappings = cdcDataflow.getTableMapping().stream()
                    .filter(tableMapping1 -> tableMapping1.getKey().equals(sourceName)).collect(Collectors.toList());
            for (TableMapping tableMapping : tableMappings) {
                final String sourceTableId = tableMapping.getSourceTableId();
                if (tableID == null) {
                    tableID = sourceTableId;
                    if (!isValidPositiveIntegerString(tableID)) {
                        throw new CommitException(messages.commitInvalidTableId(tableID, sourceName));
                    }
                } else if (!tableID.equals(sourceTableId)) {
                    throw new CommitException(messages.commitSourceTableIdMappingError(sourceName, tableID, sourceTableId));
                }
            }
        }
        return tableID;
    }

    /**
     * True only when Integer.parseInt accepts the text and the number is above zero. For example,
     * 12 passes, while 0, -3, 1.5 and text beyond int range fail. Null also fails, since parseInt
     * throws NumberFormatException for it.
     */
    boolean isValidPositiveIntegerString(String intStr) {

        boolean result = true;
        int posint = 0;

        try
        {
            posint = Integer.parseInt(intStr);
            if (posint <= 0) {
                result = false;
            }
        }
        catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }

    /**
     * @return the validationMessages
     */
    public List<ValidationMessage> getValidationMessages() {
        // Returns the live list, so it holds every message only after convertCDCProjectToDataflow
        // has finished.
        return validationMessages;
    }

}
