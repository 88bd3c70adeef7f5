/*
 * Applies a debug setting and reports the resulting engine logging state. With a project id, the
 * setting's string value goes to the job controller client for that project and host label.
 * Without one, the setting is translated to a logging level string and sent to the runtime server
 * through listenerHelper. In either case the current logging settings are then read back, and
 * their level and SQL debug values are returned in a LoggingInfoResponse. Two static enum maps,
 * filled once in the static block, drive the translation.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.DebugSetting;
import com.lanrarix.connect.common.model.dto.EngineAppLoggingInfo;
import com.lanrarix.connect.common.model.dto.LoggingInfoResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.utils.StringUtils;
import com.melrotra.cdclistener.client.LoggingInfo;

import java.util.EnumMap;
import java.util.Map;

public class DebugSettingCommand extends ShareCommandBase {

	/**
	 * Used as the lookup key in whichever map the chosen path reads.
	 */
	private DebugSetting setting;
	/**
	 * A non-empty value sends the setting to the job controller instead of the runtime server.
	 */
	private String projectId;
	private String hostLabel;
	private static Map<DebugSetting, String> settingStringMap = new EnumMap<>(DebugSetting.class);
	private static Map<DebugSetting, String> settingLevelMap = new EnumMap<>(DebugSetting.class);
	
	static {
		// Each of the eight settings maps to its own getValue text, for the job controller path.
		settingStringMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_DEBUG, DebugSetting.ENABLE_RUNTIME_ENGINE_DEBUG.getValue());
		settingStringMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_SQL_DEBUG, DebugSetting.ENABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue());
		settingStringMap.put(DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_DEBUG, DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_DEBUG.getValue());
		settingStringMap.put(DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG, DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG.getValue());
		settingStringMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH, DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH.getValue());
		settingStringMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_DEBUG, DebugSetting.DISABLE_RUNTIME_ENGINE_DEBUG.getValue());
		settingStringMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_SQL_DEBUG, DebugSetting.DISABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue());
		settingStringMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_BOTH, DebugSetting.DISABLE_RUNTIME_ENGINE_BOTH.getValue());
        
        // Levels are space-separated tokens, and combined settings send two of them:
        // DISABLE_RUNTIME_ENGINE_BOTH becomes "INFO NOSQLDEBUG". An ENABLE setting and its
        // ENABLE_ONLY counterpart map to the same level.
        settingLevelMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_DEBUG, "DEBUG");
        settingLevelMap.put(DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_DEBUG, "DEBUG");
        settingLevelMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_SQL_DEBUG, "SQLDEBUG");
        settingLevelMap.put(DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG, "SQLDEBUG");
        settingLevelMap.put(DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH, "DEBUG SQLDEBUG");
        settingLevelMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_DEBUG, "INFO");
        settingLevelMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_SQL_DEBUG, "NOSQLDEBUG");
        settingLevelMap.put(DebugSetting.DISABLE_RUNTIME_ENGINE_BOTH, "INFO NOSQLDEBUG");
	}

	public DebugSettingCommand(RuntimeServer server, String projectId, DebugSetting setting, String hostLabel) {
		super(server);
		this.setting = setting;
		this.projectId = projectId;
		this.hostLabel = hostLabel;
	}

	@Override
	public CommandResponse execute() {
		CommandResponse response = new CommandResponse();
        // A null or empty project id selects the runtime server path. A setting missing from the
        // chosen map is skipped without error, but the read-back below still runs.
        if (!StringUtils.isNullOrEmpty(projectId)) {
            if (settingStringMap.containsKey(setting))
                jobControllerClient.processDebugSettings(projectId, settingStringMap.get(setting), hostLabel);
        } else if (settingLevelMap.containsKey(setting)) {
            // The return value of this call is discarded; the state reported comes from the call
            // below.
            listenerHelper.loggingSettings(runtimeServer,settingLevelMap.get(setting));   
        }
        // Called with a null level, and its result supplies the values placed in the response.
        LoggingInfo loggingInfo = listenerHelper.loggingSettings(runtimeServer,null);
		LoggingInfoResponse loggingInfoResponse = new LoggingInfoResponse();
        Map<LoggingInfo.LoggingInfoKey, String> settings = loggingInfo.getSettings();
		// When the settings map is null, the response still carries a LoggingInfoResponse, just
		// with no engine info.
		if(settings != null) {
			EngineAppLoggingInfo engineAppLoggingInfo = new EngineAppLoggingInfo();
            engineAppLoggingInfo.setLevel(settings.get(LoggingInfo.LoggingInfoKey.LEVEL));
            engineAppLoggingInfo.setSqlDebug(settings.get(LoggingInfo.LoggingInfoKey.SQLDEBUG));
            loggingInfoResponse.setEngine(engineAppLoggingInfo);
        }
		response.setResponse(loggingInfoResponse);
		return response;
	}
}
