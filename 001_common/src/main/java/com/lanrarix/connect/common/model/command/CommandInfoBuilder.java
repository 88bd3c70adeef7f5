/*
 * Builds CommandInfo objects for the command set. Static factories each hand out a new concrete
 * builder for one command, subclasses record arguments by calling addParameter, and build copies
 * the recorded parameters into a new CommandInfo. Arguments live in the per-instance parameters
 * map keyed by argument name, so each builder carries its own state and none is shared between
 * instances. Setters are called first, then build; the builder is never cleared, so build may be
 * called again and will include everything recorded so far.
 */
package com.lanrarix.connect.common.model.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandInfoBuilder {

  /**
   * Keyed by argument name, so each argument appears at most once. LinkedHashMap keeps
   * first-insertion order, so a key put again takes the new value but keeps its old position.
   * Example: put A, put B, then put A again gives values in the order A (new value), B. The field
   * is package-private, so classes in this package can read or alter it directly.
   */
  Map<CommandArgumentName, CommandParameter> parameters = new LinkedHashMap<>();

  /**
   * Every factory here only calls a no-argument constructor, so each call gives an independent
   * builder whose parameters map starts empty and holds no arguments left by another command.
   */
  public static HelpCommandInfoBuilder newHelpBuilder() {
    return new HelpCommandInfoBuilder();
  }

  public static GetServerPublicKeyCommandBuilder newGetServerPublicKeyCommandBuilder() {
      return new GetServerPublicKeyCommandBuilder();
  }

  /**
   * The method name drops the word Runtime, but it returns the runtime-server connection builder.
   */
  public static VerifyRuntimeServerConnectionCommandBuilder newVerifyServerConnectionBuilder() {
      return new VerifyRuntimeServerConnectionCommandBuilder();
  }

  public static VerifyDatabaseConnectionCommandBuilder newVerifyDatabaseConnectionBuilder() {
    return new VerifyDatabaseConnectionCommandBuilder();
  }

  /**
   * The method name orders its words as Oracle Version Metabase while the returned type reads
   * Oracle Metabase Version; it is the same builder. The DB2I, DB2LUW and SQL Server
   * installed-version factories repeat that word order.
   */
  public static GetInstalledOracleMetabaseVersionCommandBuilder newGetInstalledOracleVersionMetabaseBuilder() {
      return new GetInstalledOracleMetabaseVersionCommandBuilder();
  }

  public static GetAvailableMetabaseVersionCommandBuilder newGetAvailableVersionMetabaseBuilder() {
      return new GetAvailableMetabaseVersionCommandBuilder();
  }

  /**
   * The name ends in BuilderBuilder, as do the other install, upgrade and remove metabase
   * factories, yet each returns a single new builder like the rest.
   */
  public static InstallOracleMetabaseCommandBuilder newInstallOracleMetabaseCommandBuilderBuilder() {
      return new InstallOracleMetabaseCommandBuilder();
  }

  public static UpgradeOracleMetabaseCommandBuilder newUpgradeOracleMetabaseCommandBuilderBuilder() {
      return new UpgradeOracleMetabaseCommandBuilder();
  }

  public static RemoveOracleMetabaseCommandBuilder newRemoveOracleMetabaseCommandBuilderBuilder() {
      return new RemoveOracleMetabaseCommandBuilder();
  }

  public static GetInstalledDB2IMetabaseVersionCommandBuilder newGetInstalledDB2IVersionMetabaseBuilder() {
      return new GetInstalledDB2IMetabaseVersionCommandBuilder();
  }

  public static GetSqlServerDataDirectoryCommandBuilder newGetSqlServerDataDirectoryCommandBuilder() {
    return new GetSqlServerDataDirectoryCommandBuilder();
  }

  public static GetInstalledDB2LUWMetabaseVersionCommandBuilder newGetInstalledDB2LUWVersionMetabaseBuilder() {
    return new GetInstalledDB2LUWMetabaseVersionCommandBuilder();
  }

  public static InstallDB2IMetabaseCommandBuilder newInstallDB2IMetabaseCommandBuilderBuilder() {
      return new InstallDB2IMetabaseCommandBuilder();
  }

  public static InstallDB2LUWMetabaseCommandBuilder newInstallDB2LUWMetabaseCommandBuilderBuilder() {
    return new InstallDB2LUWMetabaseCommandBuilder();
  }

  public static UpgradeDB2IMetabaseCommandBuilder newUpgradeDB2IMetabaseCommandBuilderBuilder() {
      return new UpgradeDB2IMetabaseCommandBuilder();
  }

  public static UpgradeDB2LUWMetabaseCommandBuilder newUpgradeDB2LUWMetabaseCommandBuilderBuilder() {
    return new UpgradeDB2LUWMetabaseCommandBuilder();
  }

  public static RemoveDB2IMetabaseCommandBuilder newRemoveDB2IMetabaseCommandBuilderBuilder() {
      return new RemoveDB2IMetabaseCommandBuilder();
  }

  public static RemoveDB2LUWMetabaseCommandBuilder newRemoveDB2LUWMetabaseCommandBuilderBuilder() {
    return new RemoveDB2LUWMetabaseCommandBuilder();
  }

  public static GetInstalledSQLServerMetabaseVersionCommandBuilder newGetInstalledSQLServerVersionMetabaseBuilder() {
        return new GetInstalledSQLServerMetabaseVersionCommandBuilder();
    }

      public static InstallSQLServerMetabaseCommandBuilder newInstallSQLServerMetabaseCommandBuilderBuilder() {
        return new InstallSQLServerMetabaseCommandBuilder();
    }

      public static UpgradeSQLServerMetabaseCommandBuilder newUpgradeSQLServerMetabaseCommandBuilderBuilder() {
        return new UpgradeSQLServerMetabaseCommandBuilder();
    }

    public static RemoveSQLServerMetabaseCommandBuilder newRemoveSQLServerMetabaseCommandBuilderBuilder() {
        return new RemoveSQLServerMetabaseCommandBuilder();
    }

    public static PrepareUserDBSQLServerCommandBuilder newPrepareUserDBSQLServerCommandBuilder() {
        return new PrepareUserDBSQLServerCommandBuilder();
    }

    public static ProjectCommitDtoCommandBuilder newProjectCommitDtoCommandBuilder() {
    return new ProjectCommitDtoCommandBuilder();
  }

  public static CDWHProjectCommitDtoCommandBuilder newCDWHProjectCommitDtoCommandBuilder() {
      return new CDWHProjectCommitDtoCommandBuilder();
  }

  public static UpdateProjectCommandBuilder newUpdateProjectCommandBuilder() {
      return new UpdateProjectCommandBuilder();
  }

  public static UpdateCDWHProjectCommandBuilder newUpdateCDWHProjectCommandBuilder() {
      return new UpdateCDWHProjectCommandBuilder();
  }

  public static VerifyKafkaConnectionCommandBuilder newVerifyKafkaConnectionCommandBuilder() {
      return new VerifyKafkaConnectionCommandBuilder();
  }

  public static VerifySchemaRegistryConnectionCommandBuilder newVerifySchemaRegistryConnectionCommandBuilder() {
      return new VerifySchemaRegistryConnectionCommandBuilder();
  }

  public static ListKafkaTopicsCommandBuilder newListKafkaTopicsCommandBuilder() {
      return new ListKafkaTopicsCommandBuilder();
  }

  public static ListSchemaRegistrySubjectsCommandBuilder newListSchemaRegistrySubjectsCommandBuilder() {
      return new ListSchemaRegistrySubjectsCommandBuilder();
  }

  public static ListSchemaRegistrySubjectCommandBuilder newListSchemaRegistrySubjectCommandBuilder() {
      return new ListSchemaRegistrySubjectCommandBuilder();
  }

  public static ListDb2iJournalNamesCommandBuilder newListDb2iJournalNamesCommandBuilder(){
    return new ListDb2iJournalNamesCommandBuilder();
  }

  public static CreateKafkaTopicCommandBuilder newCreateKafkaTopicCommandBuilder() {
      return new CreateKafkaTopicCommandBuilder();
  }

  public static CreateKafkaTopicsCommandBuilder newCreateKafkaTopicsCommandBuilder() {
      return new CreateKafkaTopicsCommandBuilder();
  }

  public static ListCaptureAgentsCommandBuilder newListCaptureAgentsCommandBuilder() {
    return new ListCaptureAgentsCommandBuilder();
  }

  public static ListCaptureAgentSourcesCommandBuilder newListCaptureAgentSourcesCommandBuilder() {
    return new ListCaptureAgentSourcesCommandBuilder();
  }

  public static StartDataFlowCommandBuilder newStartDataFlowCommandBuilder() {
      return new StartDataFlowCommandBuilder();
    }

  public static StartCDWHPipelineCommandBuilder newStartCDWHPipelineCommandBuilder() {
      return new StartCDWHPipelineCommandBuilder();
    }

    public static StopDataFlowCommandBuilder newStopDataFlowCommandBuilder() {
    return new StopDataFlowCommandBuilder();
  }

  public static StopCDWHPipelineCommandBuilder newStopCDWHPipelineCommandBuilder() {
    return new StopCDWHPipelineCommandBuilder();
  }

  public static EnableCaptureCommandBuilder newEnableCaptureCommandBuilder() {
      return new EnableCaptureCommandBuilder();
  }

  public static DisableCaptureCommandBuilder newDisableCaptureCommandBuilder() {
      return new DisableCaptureCommandBuilder();
  }

  public static DeleteQueueCommandBuilder newDeleteQueueCommandBuilder() {
      return new DeleteQueueCommandBuilder();
  }

  public static DeleteCDWHQueueCommandBuilder newDeleteCDWHQueueCommandBuilder() {
      return new DeleteCDWHQueueCommandBuilder();
  }

  public static StartRuntimeServerCommandBuilder newStartRuntimeServerCommandBuilder() {
      return new StartRuntimeServerCommandBuilder();
    }

    public static StopRuntimeServerCommandBuilder newStopRuntimeServerCommandBuilder() {
    return new StopRuntimeServerCommandBuilder();
  }

  public static IsOracleDatabaseRACCommandBuilder newIsOracleDatabaseRACCommandBuilder() {
      return new IsOracleDatabaseRACCommandBuilder();
  }

  public static IsOracleMaxStringSizeExtendedCommandBuilder newIsOracleMaxStringSizeExtendedCommandBuilder() {
      return new IsOracleMaxStringSizeExtendedCommandBuilder();
  }

  public static IsOracleUtf16CharsetUsedCommandBuilder newIsOracleUtf16CharsetUsedCommandBuilder() {
    return new IsOracleUtf16CharsetUsedCommandBuilder();
  }

  public static GetOracleSRIDCommandBuilder newGetOracleSRIDCommandBuilder() {
    return new GetOracleSRIDCommandBuilder();
  }

  public static GetClusteredSegmentNameInfoCommandBuilder newGetClusteredSegmentNameInfoCommandBuilder() {
    return new GetClusteredSegmentNameInfoCommandBuilder();
  }

  public static ProcessTablesCommandBuilder newProcessTablesCommandBuilder() {
      return new ProcessTablesCommandBuilder();
    }

  public static ProcessDataConnectionsCommandBuilder newProcessDataConnectionsCommandBuilder() {
      return new ProcessDataConnectionsCommandBuilder();
  }

  public static GetDatabaseTableDetailsInfoCommandBuilder newGetDatabaseTableDetailsInfoCommandBuilder() {
      return new GetDatabaseTableDetailsInfoCommandBuilder();
  }

  public static ListDatabaseSchemasCommandBuilder newListDatabaseSchemasCommandBuilder() {
    return new ListDatabaseSchemasCommandBuilder();
  }

  public static ListDatabaseTablesCommandBuilder newListDatabaseTablesCommandBuilder() {
    return new ListDatabaseTablesCommandBuilder();
  }

  public static ListDatabaseColumnsCommandBuilder newListDatabaseColumnsCommandBuilder() {
    return new ListDatabaseColumnsCommandBuilder();
  }

  /**
   * These four log factories are written on one line each but behave like the rest, returning a
   * new builder per call.
   */
  public static ListLogsDtoCommandBuilder newListLogsDtoCommandBuilder() { return new ListLogsDtoCommandBuilder(); }

  public static PackageLogsDtoCommandBuilder newPackageLogsDtoCommandBuilder() { return new PackageLogsDtoCommandBuilder(); }

  public static CancelPackageLogsDtoCommandBuilder newCancelPackageLogsDtoCommandBuilder() { return new CancelPackageLogsDtoCommandBuilder(); }

  public static DeleteLogsBundleDtoCommandBuilder newDeleteLogsBundleDtoCommandBuilder() { return new DeleteLogsBundleDtoCommandBuilder(); }

  public static ChangeSelectorStartProcessCommandBuilder newChangeSelectorStartProcessCommandBuilder() {
      return new ChangeSelectorStartProcessCommandBuilder();
    }

  public static ChangeSelectorStopProcessCommandBuilder newChangeSelectorStopProcessCommandBuilder() {
      return new ChangeSelectorStopProcessCommandBuilder();
    }

    public static ChangeSelectorGetLogsCommandBuilder newChangeSelectorGetLogsCommandBuilder(){
        return new ChangeSelectorGetLogsCommandBuilder();
    }

    public static ChangeSelectorCropLogsCommandBuilder newChangeSelectorCropLogsCommandBuilder(){
        return new ChangeSelectorCropLogsCommandBuilder();
    }

  public static DebugSettingCommandBuilder newDebugSettingCommandBuilder() {
    return new DebugSettingCommandBuilder();
  }

  public static BuildInfoCommandBuilder newBuildInfoCommandBuilder() {
    return new BuildInfoCommandBuilder();
  }

  public static GetRacAsmGroupsCommandBuilder newGetRacAsmGroupsCommandBuilder() {
    return new GetRacAsmGroupsCommandBuilder();
  }

  /**
   * Unlike the others these two use a get prefix, yet they too construct a new builder on every
   * call rather than returning a stored one.
   */
  public static SQDataPipelineProcessCommandBuilder getSQDataPipelineProcessCommandBuilder() {
    return new SQDataPipelineProcessCommandBuilder();
  }

  public static SQDataLogProcessCommandBuilder getSqDataLogProcessCommandBuilder() {
    return new SQDataLogProcessCommandBuilder();
  }

  /**
   * Produces a new CommandInfo each time. The map's values are copied in insertion order into a
   * fresh ArrayList, so the list handed over is independent of the map, and later addParameter
   * calls do not change an already built CommandInfo's list. With no parameters recorded the list
   * is empty, not null. Two build calls give two CommandInfo objects whose lists hold the same
   * CommandParameter instances.
   */
  public CommandInfo build() {
    // Starts from the no-argument CommandInfo constructor, so every field other than the parameter
    // list keeps whatever default that constructor sets.
    CommandInfo commandInfo = new CommandInfo();
    // Example: after addParameter(A, "x") and addParameter(B, 5) the list is
    // CommandParameter(A.getValue(), "x") followed by CommandParameter(B.getValue(), 5).
    commandInfo.setParameters(new ArrayList<>(parameters.values()));
    return commandInfo;
  }

  /**
   * Declared after build but, like every factory, it just returns a new builder.
   */
  public static CreateSRSchemasCommandBuilder newCreateSRSchemasCommandBuilder(){
    return new CreateSRSchemasCommandBuilder();
  }

  public static DeleteProjectCommandBuilder newDeleteProjectCommandBuilder() {
    return new DeleteProjectCommandBuilder();
  }

  /**
   * Wraps the value in a CommandParameter named by the argument's getValue() string, while the map
   * is keyed by the enum constant itself. Calling it again with the same argument replaces the
   * earlier parameter in place rather than adding a second one. The value is passed through
   * unconverted as an Object. It is protected, so code outside this package reaches it only from
   * subclasses.
   */
  protected void addParameter(CommandArgumentName arg, Object value) {
    parameters.put(arg, new CommandParameter(arg.getValue(), value));
  }
}
