/*
 * Declares the job controller's localized messages, one method per message key. Each @MessageCode
 * gives the resource key, and the method's arguments fill the pattern's placeholders by position:
 * the first argument is {0}, the second {1}, and so on. MessagesImpl implements every method by
 * repeating the same key string and passing the arguments in the same order. MessageLoader hands
 * out the instance it gets from I18N.get. Adding or renaming a message therefore means changing
 * the key here, in MessagesImpl and in the resource bundle together.
 */
package com.lanrarix.connect.hub.jobcontroller.i18n;

import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

/**
 * Interface supporting localization
 */
@MessageBundle
public interface Messages {

  /*
   * API-related messages
   */
  @MessageCode("connect.jobcontroller.api.title")
  String connectJobControllerApiTitle();

  /**
   * No-argument messages are formatted with an empty argument list, so a placeholder left in their
   * pattern would appear as literal text such as {0}.
   */
  @MessageCode("connect.jobcontroller.api.version")
  String connectJobControllerApiVersion();

  @MessageCode("connect.jobcontroller.api.description")
  String connectJobControllerApiDescription();

  /*
   * Project-related messages
   */
  @MessageCode("connect.jobcontroller.project.no.runtime.server")
  String projectBadRequestMissingRuntimeServer(String details);

  /**
   * The single argument becomes {0}. Its name here differs from the one in MessagesImpl, which
   * changes nothing because only the position reaches the pattern.
   */
  @MessageCode("connect.jobcontroller.project.name.not.found")
  String projectNameNotFound(String details);

  @MessageCode("connect.jobcontroller.project.id.not.found")
  String projectIdNotFound(String details);

  /**
   * Key names and method names are worded differently here (find.by.name against getProjectCall),
   * so find a message by its key string, not by the method name.
   */
  @MessageCode("connect.jobcontroller.project.find.by.name.call")
  String getProjectCall(String details);

  @MessageCode("connect.jobcontroller.project.find.by.name.exit")
  String getProjectExit(String details);

  @MessageCode("connect.jobcontroller.project.id.not.found.refresh.cache")
  String getProjectIdNotFoundRefresh(String projectId);

  @MessageCode("connect.jobcontroller.project.init.project.listener.cache")
  String initializeProjectListenerCache();

  @MessageCode("connect.jobcontroller.project.commit.invalid.payload")
  String commitProjectInvalidPayload();

  @MessageCode("connect.jobcontroller.project.commit.server.definition.missing")
  String commitProjectServerDefinitionMissing();

  /*
   * Engine-related messages
   */
  @MessageCode("connect.jobcontroller.engine.request.timed.out")
  String engineRequestTimedOut(String className, String methodName);

  /**
   * Both engine messages take the class name as {0} and the method name as {1}; swapping them at
   * the call site swaps them in the text.
   */
  @MessageCode("connect.jobcontroller.engine.execution.fail")
  String engineExecutionFailed(String className, String methodName);

  @MessageCode("connect.jobcontroller.engine.thread.terminated.abnormally")
  String engineThreadAbnormalTermination();

  @MessageCode("connect.jobcontroller.dedicated.thread.cannot.remove.task")
  String dedicatedThreadCannotRemoveTask(String taskName);

  @MessageCode("connect.jobcontroller.dedicated.thread.restart.aborted.task")
  String dedicatedThreadRestartAbortedTask(String taskName);

  @MessageCode("connect.jobcontroller.thread.interrupt.exit")
  String threadInterruptExit();

  /*
   * Server-related messages
   */
  @MessageCode("connect.jobcontroller.assignor.cannot.find.server.by.project")
  String assignorCannotFindServerByProjectName(String projectName);

  @MessageCode("connect.jobcontroller.assignor.cannot.find.server.by.project.id")
  String assignorCannotFindServerByProjectId(String projectId);

  @MessageCode("connect.jobcontroller.client.cannot.find.server.by.name")
  String clientCannotFindServerByName(String serverName);

  @MessageCode("connect.jobcontroller.client.get.runtime.server.failed")
  String clientGetRuntimeServerFailed();

  /**
   * serverName is {0} and errorMessage is {1}. MessagesImpl passes them through unchanged, so a
   * null errorMessage is printed as the word null.
   */
  @MessageCode("connect.jobcontroller.client.connect.runtime.server.failed")
  String clientConnectRuntimeServerFailed(String serverName, String errorMessage);

  /**
   * This is the only message taking a non-String object. The enum is passed through as is, and
   * MessageFormat renders it with its toString result, which is the constant's name unless the
   * enum overrides toString.
   */
  @MessageCode("connect.jobcontroller.assignor.bad.server.type")
  String assignorUnknownServerType(RuntimeServerType serverType);

  @MessageCode("connect.jobcontroller.repo.missing.project.info")
  String repoMissingProjectInfo(String serverName);

  /*
   * Dataflow-related messages
   */
  @MessageCode("connect.jobcontroller.project.update.kernel.running")
  String updateProjectKernelRunningException(String projectId);

  /**
   * The three range messages take their bounds as ints, which MessageFormat formats as numbers. A
   * bound of 1000 therefore appears with a grouping separator, as 1,000 under an English format
   * locale, unless the pattern gives an explicit format.
   */
  @MessageCode("connect.jobcontroller.project.update.queue.range.exception")
  String updateProjectQueueRangeException(String projectId, int minQueue, int maxQueue);

  @MessageCode("connect.jobcontroller.project.update.stop.request.range.exception")
  String updateProjectStopRequestRangeException(String projectId, int minWait, int maxWait);

  @MessageCode("connect.jobcontroller.project.update.table.capture.range.exception")
  String updateProjectTableCaptureRangeException(String projectId, int minTables, int maxTables);

  @MessageCode("connect.jobcontroller.missing.data.server")
  String projectBadRequestMissingDataServer(String projectId, String dataflowName);

  /**
   * maxDataConnections is {2} and is formatted as a number in the same way as the range bounds.
   */
  @MessageCode("connect.jobcontroller.too.many.data.connections")
  String tooManyDataConnections(String projectId, String dataflowName, int maxDataConnections);

  /*
   * Command parameters messages
   */
  @MessageCode("connect.jobcontroller.command.error.dataflow")
  String commandErrorDataflow(String actionType);

  /**
   * The command messages are mostly grouped by target: an error variant taking the action type,
   * then one message per action taking the id of the dataflow, server or change selector.
   */
  @MessageCode("connect.jobcontroller.command.start.dataflow")
  String commandStartDataflow(String dataflowId);

  @MessageCode("connect.jobcontroller.command.stop.dataflow")
  String commandStopDataflow(String dataflowId);

  @MessageCode("connect.jobcontroller.command.enable.capture")
  String commandEnableCapture(String dataflowId);

  @MessageCode("connect.jobcontroller.command.disable.capture")
  String commandDisableCapture(String dataflowId);

  /**
   * Here the id comes second: expire fills {0} and dataflowId fills {1}. MessagesImpl keeps that
   * order under the names forced and dataflowName.
   */
  @MessageCode("connect.jobcontroller.command.delete.queue")
  String commandDeleteQueue(String expire, String dataflowId);

  @MessageCode("connect.jobcontroller.command.error.runtime.server")
  String commandErrorRuntimeServer(String actionType);

  @MessageCode("connect.jobcontroller.command.start.kernel")
  String commandStartKernel(String serverId);

  @MessageCode("connect.jobcontroller.command.stop.kernel")
  String commandStopKernel(String serverId);

  @MessageCode("connect.jobcontroller.command.error.change.selector")
  String commandErrorChangeSelector(String actionType);

  /**
   * The warm start, receiver and sequence options arrive as Strings, so the caller decides how
   * they read in the text. They fill {1}, {2} and {3} after the selector id in {0}.
   */
  @MessageCode("connect.jobcontroller.command.start.change.selector")
  String commandStartChangeSelector(String csId, String withWarmStart, String withReceiver, String withSequence);

  @MessageCode("connect.jobcontroller.command.stop.change.selector")
  String commandStopChangeSelector(String csId);

  @MessageCode("connect.jobcontroller.command.crop.change.selector")
  String commandCropChangeSelector(String csId);

  @MessageCode("connect.jobcontroller.command.get.change.selector.logs")
  String commandGetChangeSelectorLogs(String csId);

  @MessageCode("connect.jobcontroller.command.error.table")
  String commandErrorTable(String actionType);

  @MessageCode("connect.jobcontroller.command.enable.table.capture")
  String commandEnableTableCapture(String dataflowId);

  @MessageCode("connect.jobcontroller.command.disable.table.capture")
  String commandDisableTableCapture(String dataflowId);

  @MessageCode("connect.jobcontroller.command.error.server")
  String commandErrorServer(String actionType);

  @MessageCode("connect.jobcontroller.command.error.no.pipelines")
  String commandErrorNoPipelinesForProjectId(String projectId);

  /**
   * name fills {0} and projectId fills {1}, the opposite of the other project messages, which put
   * the project id first.
   */
  @MessageCode("connect.jobcontroller.command.error.no.pipeline.with.name")
  String commandErrorNoPipelineForProjectIdWithName(String name, String projectId);

  @MessageCode("connect.jobcontroller.command.enable.server.capture")
  String commandEnableServerCapture(String value);

  @MessageCode("connect.jobcontroller.command.disable.server.capture")
  String commandDisableServerCapture(String value);

  @MessageCode("connect.jobcontroller.command.error.update")
  String commandErrorUpdate();

  @MessageCode("connect.jobcontroller.command.update")
  String commandUpdate(String modelName);

  @MessageCode("connect.jobcontroller.command.error.start.request.after.update")
  String commandErrorStartRequestAfterUpdate(String dataflowId);

  @MessageCode("connect.jobcontroller.command.start.request.after.update")
  String commandStartRequestAfterUpdate(String dataflowId);

  @MessageCode("connect.jobcontroller.command.list.metadata.fail")
  String commandListLogFilesMetadataFail(String serverId);

  @MessageCode("connect.jobcontroller.command.list.metadata.missing")
  String commandListLogFilesMetadataMissingMetadata(String serverId);

  /**
   * The four bundle deletion messages each take one value, named fileName in MessagesImpl, as {0}.
   */
  @MessageCode("connect.jobcontroller.command.delete.bundle.file.not.exist")
  String commandDeleteBundleFileNotExist(String value);

  @MessageCode("connect.jobcontroller.command.delete.bundle.path.not.file")
  String commandDeleteBundlePathNotFile(String value);

  @MessageCode("connect.jobcontroller.command.delete.bundle.file.not.writeable")
  String commandDeleteBundleFileNotWriteable(String value);

  @MessageCode("connect.jobcontroller.command.delete.bundle.file.deleted")
  String commandDeleteBundleFileDeleted(String value);

  /*
   * Project validation
   */
  @MessageCode("project.validation.incomplete.dataflows")
  String validateIncompleteDataflows(String dataflows);

  /**
   * The validation and file repository keys start with project. rather than
   * connect.jobcontroller., so they sit under a different prefix in the resource bundle.
   */
  @MessageCode("project.invalid.debug.setting")
  String invalidDebugSetting(String agentId);

  // Project file repository message codes:
  @MessageCode("project.file.repo.directory.does.not.exist")
  String projectFileRepoDirectoryDoesNotExist(String directoryName);

  @MessageCode("project.file.repo.directory.creating")
  String projectFileRepoDirectoryCreating(String directoryName);

  @MessageCode("project.file.repo.error.loading.data")
  String projectFileRepoErrorLoadingData(String directoryName);

  /**
   * The argument is an exception message but is named directory in MessagesImpl; either way it is
   * inserted as {0}.
   */
  @MessageCode("project.file.repo.error.no.such.file")
  String projectFileRepoErrorLoadingDataNoSuchFile(String exceptionMessage);
}
