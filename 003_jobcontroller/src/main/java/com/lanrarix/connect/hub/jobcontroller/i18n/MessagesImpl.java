/*
 * Implements Messages by looking each key up in a ResourceBundle and formatting the found pattern
 * with java.text.MessageFormat. setLocale loads the bundle for a locale and keeps it in delegate.
 * Every message method then calls getMessage with its literal key and its arguments in declaration
 * order. setLocale must run before any message method, because delegate starts as null. The bundle
 * and locale are instance state shared by all methods, so one instance serves one locale at a
 * time.
 */
package com.lanrarix.connect.hub.jobcontroller.i18n;

import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.melrotra.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Being final and LocaleAware, this class receives its locale through setLocale rather than
 * through the constructor.
 */
public final class MessagesImpl implements Messages, LocaleAware {

  /**
   * The loaded bundle. It is null until the first setLocale call, so calling a message method
   * earlier ends in a NullPointerException.
   */
  private ResourceBundle delegate = null;
  /**
   * The locale delegate was loaded for, compared on each setLocale call to decide whether a reload
   * is needed.
   */
  private Locale locale = null;

  /**
   * Leaves both fields null; the object cannot produce messages until setLocale is called.
   */
  public MessagesImpl() { }

  // reloads the bundle only when none is loaded yet or the locale changed
  public void setLocale( final Locale locale ) {
    // ObjectUtils.equals treats two nulls as equal and a single null as different. Calling with
    // Locale.FRENCH twice therefore loads once, while switching from FRENCH to GERMAN loads again.
    if ( delegate == null || !ObjectUtils.equals( this.locale, locale ) ) {
      // ResourceBundle appends locale suffixes to this base name, for example _de for German, and
      // falls back to the base bundle when no closer match exists.
      String bundleName = "com/precisely/connect/hub/jobcontroller/i18n/Messages";
      // getBundle throws MissingResourceException when no bundle matches and NullPointerException
      // for a null locale. In both cases delegate and locale keep their previous values, because
      // the assignments happen only after the call returns.
      this.delegate = ResourceBundle.getBundle( bundleName, locale );
      // The locale is stored only after the bundle has loaded, so this field describes the bundle
      // held in delegate.
      this.locale = locale;
    }
  }

  /**
   * Looks the pattern up by key and fills its placeholders from args by position. A key absent
   * from the bundle and its parents throws MissingResourceException. Apostrophes in a pattern act
   * as quotes for MessageFormat, so a literal one must be written twice, and placeholders without
   * a matching argument stay as text such as {1}. Numbers and dates are formatted with the JVM's
   * default format locale, not the locale given to setLocale.
   */
  private String getMessage( final String key, final Object... args ) {
    return MessageFormat.format( this.delegate.getString( key ), args );
  }

  /**
   * No-argument messages pass only the key, so args is an empty array and the pattern is returned
   * with quoting resolved but nothing substituted.
   */
  @Override
  public String connectJobControllerApiTitle() {
    String code = "connect.jobcontroller.api.title";
    return getMessage( code );
  }

  @Override
  public String connectJobControllerApiVersion() {
    String code = "connect.jobcontroller.api.version";
    return getMessage( code );
  }

  @Override
  public String connectJobControllerApiDescription() {
    String code = "connect.jobcontroller.api.description";
    return getMessage( code );
  }

  /**
   * The parameter name differs from the interface, but the value still becomes {0}.
   */
  @Override
  public String projectBadRequestMissingRuntimeServer(String name) {
    String code = "connect.jobcontroller.project.no.runtime.server";
    return getMessage( code, name );
  }

  @Override
  public String projectNameNotFound(String name) {
    String code = "connect.jobcontroller.project.name.not.found";
    return getMessage( code, name );
  }

  @Override
  public String projectIdNotFound(String id) {
    String code = "connect.jobcontroller.project.id.not.found";
    return getMessage( code, id );
  }

  /**
   * getProjectCall and getProjectExit take the same kind of argument but use distinct keys, call
   * and exit.
   */
  @Override
  public String getProjectCall(String name) {
    String code = "connect.jobcontroller.project.find.by.name.call";
    return getMessage( code, name );
  }

  @Override
  public String getProjectExit(String name) {
    String code = "connect.jobcontroller.project.find.by.name.exit";
    return getMessage( code, name );
  }

  @Override
  public String getProjectIdNotFoundRefresh(String id) {
    String code = "connect.jobcontroller.project.id.not.found.refresh.cache";
    return getMessage( code, id );
  }

  @Override
  public String initializeProjectListenerCache() {
    String code = "connect.jobcontroller.project.init.project.listener.cache";
    return getMessage( code );
  }

  @Override
  public String commitProjectInvalidPayload() {
    String code = "connect.jobcontroller.project.commit.invalid.payload";
    return getMessage( code );
  }

  @Override
  public String commitProjectServerDefinitionMissing() {
    String code = "connect.jobcontroller.project.commit.server.definition.missing";
    return getMessage( code );
  }

  /**
   * className becomes {0} and methodName becomes {1}, the same order as in the interface.
   */
  @Override
  public String engineRequestTimedOut(String className, String methodName) {
    String code = "connect.jobcontroller.engine.request.timed.out";
    return getMessage( code, className, methodName );
  }

  @Override
  public String engineExecutionFailed(String className, String methodName) {
    String code = "connect.jobcontroller.engine.execution.fail";
    return getMessage( code, className, methodName );
  }

  @Override
  public String engineThreadAbnormalTermination() {
    String code = "connect.jobcontroller.engine.thread.terminated.abnormally";
    return getMessage( code );
  }

  @Override
  public String dedicatedThreadCannotRemoveTask(String taskName) {
    String code = "connect.jobcontroller.dedicated.thread.cannot.remove.task";
    return getMessage( code, taskName );
  }

  @Override
  public String dedicatedThreadRestartAbortedTask(String taskName) {
    String code = "connect.jobcontroller.dedicated.thread.restart.aborted.task";
    return getMessage( code, taskName );
  }

  /**
   * As with every message here, a key missing from the bundle fails only when this method is
   * called, not when setLocale loads the bundle.
   */
  @Override
  public String threadInterruptExit() {
    String code = "connect.jobcontroller.thread.interrupt.exit";
    return getMessage( code );
  }

  @Override
  public String assignorCannotFindServerByProjectName(String projectName) {
    String code = "connect.jobcontroller.assignor.cannot.find.server.by.project";
    return getMessage( code, projectName );
  }

  @Override
  public String assignorCannotFindServerByProjectId(String projectId) {
    String code = "connect.jobcontroller.assignor.cannot.find.server.by.project.id";
    return getMessage( code, projectId );
  }

  @Override
  public String clientCannotFindServerByName(String serverName) {
    String code = "connect.jobcontroller.client.cannot.find.server.by.name";
    return getMessage( code, serverName );
  }

  @Override
  public String clientGetRuntimeServerFailed() {
    String code = "connect.jobcontroller.client.get.runtime.server.failed";
    return getMessage( code );
  }

  /**
   * A null msg is printed as the text null, since MessageFormat formats null arguments that way.
   */
  @Override
  public String clientConnectRuntimeServerFailed(String serverName, String msg) {
    String code = "connect.jobcontroller.client.connect.runtime.server.failed";
    return getMessage( code, serverName, msg );
  }

  /**
   * The enum is passed as an Object and MessageFormat uses its toString, so a null serverType
   * prints as null.
   */
  @Override
  public String assignorUnknownServerType(RuntimeServerType serverType) {
    String code = "connect.jobcontroller.assignor.bad.server.type";
    return getMessage( code, serverType );
  }

  @Override
  public String repoMissingProjectInfo(String serverName) {
    String code = "connect.jobcontroller.repo.missing.project.info";
    return getMessage( code, serverName );
  }

  @Override
  public String updateProjectKernelRunningException(String projectId) {
    String code = "connect.jobcontroller.project.update.kernel.running";
    return getMessage( code, projectId );
  }

  /**
   * The ints are boxed to Integer and formatted as numbers. With projectId p1, minRange 1 and
   * maxRange 10000, an English default locale renders {2} as 10,000 unless the pattern sets a
   * format such as {2,number,#}.
   */
  @Override
  public String updateProjectQueueRangeException(String projectId, int minRange, int maxRange) {
    String code = "connect.jobcontroller.project.update.queue.range.exception";
    return getMessage(code, projectId, minRange, maxRange );
  }

  @Override
  public String updateProjectStopRequestRangeException(String projectId, int minRange, int maxRange) {
    String code = "connect.jobcontroller.project.update.stop.request.range.exception";
    return getMessage(code, projectId, minRange, maxRange );
  }

  @Override
  public String updateProjectTableCaptureRangeException(String projectId, int minRange, int maxRange) {
    String code = "connect.jobcontroller.project.update.table.capture.range.exception";
    return getMessage(code, projectId, minRange, maxRange );
  }

  @Override
  public String projectBadRequestMissingDataServer(String projectId, String dataflowName) {
    String code = "connect.jobcontroller.missing.data.server";
    return getMessage(code, projectId, dataflowName );
  }

  /**
   * numServers fills {2} and is formatted as a number, like the range bounds.
   */
  @Override
  public String tooManyDataConnections(String projectId, String dataflowName, int numServers) {
    String code = "connect.jobcontroller.too.many.data.connections";
    return getMessage(code, projectId, dataflowName, numServers );
  }

  @Override
  public String commandErrorDataflow(String actionType) {
    String code = "connect.jobcontroller.command.error.dataflow";
    return getMessage( code, actionType );
  }

  @Override
  public String commandStartDataflow(String dataflowName) {
    String code = "connect.jobcontroller.command.start.dataflow";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandStopDataflow(String dataflowName) {
    String code = "connect.jobcontroller.command.stop.dataflow";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandEnableCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.enable.capture";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandDisableCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.disable.capture";
    return getMessage( code, dataflowName );
  }

  /**
   * forced fills {0} and dataflowName fills {1}, matching the interface order of expire then
   * dataflowId.
   */
  @Override
  public String commandDeleteQueue(String forced, String dataflowName) {
    String code = "connect.jobcontroller.command.delete.queue";
    return getMessage(code, forced, dataflowName );
  }

  @Override
  public String commandErrorRuntimeServer(String actionType) {
    String code = "connect.jobcontroller.command.error.runtime.server";
    return getMessage( code, actionType );
  }

  @Override
  public String commandStartKernel(String serverName) {
    String code = "connect.jobcontroller.command.start.kernel";
    return getMessage( code, serverName );
  }

  @Override
  public String commandStopKernel(String serverName) {
    String code = "connect.jobcontroller.command.stop.kernel";
    return getMessage( code, serverName );
  }

  @Override
  public String commandErrorChangeSelector(String actionType) {
    String code = "connect.jobcontroller.command.error.change.selector";
    return getMessage( code, actionType );
  }

  /**
   * Four arguments in interface order: selector name {0}, then warm start {1}, receiver {2} and
   * sequence {3}.
   */
  @Override
  public String commandStartChangeSelector(String csName, String warmStart, String receiver, String sequence) {
    String code = "connect.jobcontroller.command.start.change.selector";
    return getMessage(code, csName, warmStart, receiver, sequence);
  }

  @Override
  public String commandStopChangeSelector(String csName) {
    String code = "connect.jobcontroller.command.stop.change.selector";
    return getMessage( code, csName );
  }

  @Override
  public String commandCropChangeSelector(String csName) {
    String code = "connect.jobcontroller.command.crop.change.selector";
    return getMessage( code, csName );
  }

  @Override
  public String commandGetChangeSelectorLogs(String csName) {
    String code = "connect.jobcontroller.command.get.change.selector.logs";
    return getMessage( code, csName );
  }

  @Override
  public String commandErrorTable(String actionType) {
    String code = "connect.jobcontroller.command.error.table";
    return getMessage( code, actionType );
  }

  @Override
  public String commandEnableTableCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.enable.table.capture";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandDisableTableCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.disable.table.capture";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandErrorServer(String actionType) {
    String code = "connect.jobcontroller.command.error.server";
    return getMessage( code, actionType );
  }

  @Override
  public String commandErrorNoPipelinesForProjectId(String projectId) {
    String code = "connect.jobcontroller.command.error.no.pipelines";
    return getMessage( code, projectId );
  }

  /**
   * pipelineName is {0} and projectId is {1}, the reverse of the other project messages here.
   */
  @Override
  public String commandErrorNoPipelineForProjectIdWithName(String pipelineName, String projectId) {
    String code = "connect.jobcontroller.command.error.no.pipeline.with.name";
    return getMessage(code, pipelineName, projectId );
  }

  @Override
  public String commandEnableServerCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.enable.server.capture";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandDisableServerCapture(String dataflowName) {
    String code = "connect.jobcontroller.command.disable.server.capture";
    return getMessage( code, dataflowName );
  }

  /**
   * Takes no arguments, unlike the other command error messages, which receive the action type.
   */
  @Override
  public String commandErrorUpdate() {
    String code = "connect.jobcontroller.command.error.update";
    return getMessage( code );
  }

  @Override
  public String commandUpdate(String modelName) {
    String code = "connect.jobcontroller.command.update";
    return getMessage( code, modelName );
  }

  @Override
  public String commandErrorStartRequestAfterUpdate(String dataflowName) {
    String code = "connect.jobcontroller.command.error.start.request.after.update";
    return getMessage( code, dataflowName );
  }

  @Override
  public String commandStartRequestAfterUpdate(String dataflowName) {
    String code = "connect.jobcontroller.command.start.request.after.update";
    return getMessage( code, dataflowName );
  }

  /**
   * Both log metadata messages take the server name as {0} and differ only in key.
   */
  @Override
  public String commandListLogFilesMetadataFail(String serverName) {
    String code = "connect.jobcontroller.command.list.metadata.fail";
    return getMessage( code, serverName );
  }

  @Override
  public String commandListLogFilesMetadataMissingMetadata(String serverName) {
    String code = "connect.jobcontroller.command.list.metadata.missing";
    return getMessage( code, serverName );
  }

  /**
   * The four bundle file messages differ only in key, and each passes fileName as {0}.
   */
  @Override
  public String commandDeleteBundleFileNotExist(String fileName) {
    String code = "connect.jobcontroller.command.delete.bundle.file.not.exist";
    return getMessage( code, fileName );
  }

  @Override
  public String commandDeleteBundlePathNotFile(String fileName) {
    String code = "connect.jobcontroller.command.delete.bundle.path.not.file";
    return getMessage( code, fileName );
  }

  @Override
  public String commandDeleteBundleFileNotWriteable(String fileName) {
    String code = "connect.jobcontroller.command.delete.bundle.file.not.writeable";
    return getMessage( code, fileName );
  }

  @Override
  public String commandDeleteBundleFileDeleted(String fileName) {
    String code = "connect.jobcontroller.command.delete.bundle.file.deleted";
    return getMessage( code, fileName );
  }

  /**
   * Keys from here on use the project. prefix instead of connect.jobcontroller., matching the
   * interface.
   */
  @Override
  public String validateIncompleteDataflows(String dataflowsName) {
    String code = "project.validation.incomplete.dataflows";
    return getMessage( code, dataflowsName );
  }

  @Override
  public String invalidDebugSetting(String setting) {
    String code = "project.invalid.debug.setting";
    return getMessage( code, setting );
  }

  @Override
  public String projectFileRepoDirectoryDoesNotExist(String directory) {
    String code = "project.file.repo.directory.does.not.exist";
    return getMessage( code, directory );
  }

  @Override
  public String projectFileRepoDirectoryCreating(String directory) {
    String code = "project.file.repo.directory.creating";
    return getMessage( code, directory );
  }

  @Override
  public String projectFileRepoErrorLoadingData(String directory) {
    String code = "project.file.repo.error.loading.data";
    return getMessage( code, directory );
  }

  /**
   * The parameter is named directory here but exceptionMessage in the interface; either value
   * lands in {0} unchanged.
   */
  @Override
  public String projectFileRepoErrorLoadingDataNoSuchFile(String directory) {
    String code = "project.file.repo.error.no.such.file";
    return getMessage( code, directory );
  }
}
