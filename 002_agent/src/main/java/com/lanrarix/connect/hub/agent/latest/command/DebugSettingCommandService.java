/*
 * Applies a debug or logging change requested by a command, then reports the runtime engine's
 * current logging state. The request JSON becomes a ProcessDebugSettings. A non-empty id sends the
 * setting's own value text to the job controller for that id and host label. An empty or null id
 * instead sends a log-level string to the CDC listener of the runtime server. Whichever branch
 * runs, the listener is then called with a null level, and its LEVEL and SQLDEBUG entries are
 * copied into the JSON reply. Parse or runtime failures come back as a CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import static com.lanrarix.connect.common.model.command.DebugSetting.DISABLE_RUNTIME_ENGINE_BOTH;
import static com.lanrarix.connect.common.model.command.DebugSetting.DISABLE_RUNTIME_ENGINE_DEBUG;
import static com.lanrarix.connect.common.model.command.DebugSetting.DISABLE_RUNTIME_ENGINE_SQL_DEBUG;
import static com.lanrarix.connect.common.model.command.DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_DEBUG;
import static com.lanrarix.connect.common.model.command.DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG;
import static com.lanrarix.connect.common.model.command.DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH;
import static com.lanrarix.connect.common.model.command.DebugSetting.ENABLE_RUNTIME_ENGINE_DEBUG;
import static com.lanrarix.connect.common.model.command.DebugSetting.ENABLE_RUNTIME_ENGINE_SQL_DEBUG;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.DebugSetting;
import com.lanrarix.connect.common.model.dto.EngineAppLoggingInfo;
import com.lanrarix.connect.common.model.dto.LoggingInfoResponse;
import com.lanrarix.connect.common.model.dto.ProcessDebugSettings;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.LoggingInfo;

import java.util.EnumMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DebugSettingCommandService implements CommandService {
  private final ObjectMapper objectMapper;
  private final JobControllerClient jobControllerClient;
  private final CDCShareListenerHelper listenerHelper;
  /**
   * Log-level text sent to the listener when no id is given; filled once in the static block and
   * only read afterwards.
   */
  private static Map<DebugSetting, String> debugSettingLevelStringMap = new EnumMap<>(
      DebugSetting.class);
  /**
   * Text sent to the job controller when an id is given; each of the eight entries maps a constant
   * to its own getValue().
   */
  private static Map<DebugSetting, String> debugSettingStringMap = new EnumMap<>(
      DebugSetting.class);

  static {
    debugSettingStringMap.put(DISABLE_RUNTIME_ENGINE_SQL_DEBUG,
        DISABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue());
    debugSettingStringMap.put(ENABLE_RUNTIME_ENGINE_SQL_DEBUG,
        ENABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue());
    debugSettingStringMap.put(ENABLE_ONLY_RUNTIME_ENGINE_DEBUG,
        ENABLE_ONLY_RUNTIME_ENGINE_DEBUG.getValue());
    debugSettingStringMap.put(ENABLE_RUNTIME_ENGINE_BOTH, ENABLE_RUNTIME_ENGINE_BOTH.getValue());
    debugSettingStringMap.put(ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG,
        ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG.getValue());
    debugSettingStringMap.put(DISABLE_RUNTIME_ENGINE_DEBUG,
        DISABLE_RUNTIME_ENGINE_DEBUG.getValue());
    debugSettingStringMap.put(ENABLE_RUNTIME_ENGINE_DEBUG, ENABLE_RUNTIME_ENGINE_DEBUG.getValue());
    debugSettingStringMap.put(DISABLE_RUNTIME_ENGINE_BOTH, DISABLE_RUNTIME_ENGINE_BOTH.getValue());

    // In the enabling entries, the ONLY_ and plain variants share one level, and BOTH joins the
    // two words with a space, so ENABLE_RUNTIME_ENGINE_BOTH sends "DEBUG SQLDEBUG".
    debugSettingLevelStringMap.put(ENABLE_RUNTIME_ENGINE_DEBUG, "DEBUG");
    debugSettingLevelStringMap.put(ENABLE_ONLY_RUNTIME_ENGINE_DEBUG, "DEBUG");
    debugSettingLevelStringMap.put(ENABLE_RUNTIME_ENGINE_SQL_DEBUG, "SQLDEBUG");
    debugSettingLevelStringMap.put(ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG, "SQLDEBUG");
    debugSettingLevelStringMap.put(ENABLE_RUNTIME_ENGINE_BOTH, "DEBUG SQLDEBUG");

    // In the disabling entries, turning off engine debug falls back to INFO, and
    // DISABLE_RUNTIME_ENGINE_BOTH sends "INFO NOSQLDEBUG".
    debugSettingLevelStringMap.put(DISABLE_RUNTIME_ENGINE_DEBUG, "INFO");
    debugSettingLevelStringMap.put(DISABLE_RUNTIME_ENGINE_SQL_DEBUG, "NOSQLDEBUG");
    debugSettingLevelStringMap.put(DISABLE_RUNTIME_ENGINE_BOTH, "INFO NOSQLDEBUG");
  }

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      ProcessDebugSettings processDebugSettings = objectMapper.treeToValue(requestJson,
          ProcessDebugSettings.class);

      if (!StringUtils.isNullOrEmpty(processDebugSettings.getId())) {
        // A setting missing from the map, including a null one (EnumMap.containsKey(null) is
        // false), skips the update without error, but the state query below still runs.
        if (debugSettingStringMap.containsKey(processDebugSettings.getDebugSetting())) {
          jobControllerClient.processDebugSettings(processDebugSettings.getId(),
              debugSettingStringMap.get(processDebugSettings.getDebugSetting()),
              processDebugSettings.getHostLabel());
        }
      } else {
        // Same lookup rule against the level map; for example, DISABLE_RUNTIME_ENGINE_DEBUG sends
        // "INFO" to the runtime server's listener.
        if (debugSettingLevelStringMap.containsKey(processDebugSettings.getDebugSetting())) {
          listenerHelper.loggingSettings(processDebugSettings.getRuntimeServer(),
              debugSettingLevelStringMap.get(processDebugSettings.getDebugSetting()));
        }
      }
      // Called again with a null level after any update above; the LoggingInfo it returns is what
      // the reply is built from.
      LoggingInfo loggingInfo = listenerHelper.loggingSettings(processDebugSettings.getRuntimeServer(),
          null);
      LoggingInfoResponse loggingInfoResponse = new LoggingInfoResponse();
      Map<LoggingInfo.LoggingInfoKey, String> settings = loggingInfo.getSettings();
      // When the listener returns no settings map, the response goes out with no engine section
      // instead of failing.
      if (settings != null) {
        EngineAppLoggingInfo engineAppLoggingInfo = new EngineAppLoggingInfo();
        engineAppLoggingInfo.setLevel(settings.get(LoggingInfo.LoggingInfoKey.LEVEL));
        engineAppLoggingInfo.setSqlDebug(settings.get(LoggingInfo.LoggingInfoKey.SQLDEBUG));
        loggingInfoResponse.setEngine(engineAppLoggingInfo);
      }
      return objectMapper.convertValue(loggingInfoResponse, JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.DEBUGSETTING;
  }

}
