/*
 * Carries out a change-selector request against the job controller for one project and runtime
 * server. Three constructors cover the different action shapes: the full one adds warm-start,
 * receiver and sequence, the short one takes only the selector name, and the third adds a
 * log-entry count. execute either posts the action with a ChangeSelectorInfo and wraps the
 * returned text, or, for GET_LOGS, fetches the log entry list. Server status errors become
 * CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ChangeSelectorInfo;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntryList;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class ProcessChangeSelectorCommand extends ShareCommandBase {
    private final String projectId;
    private final String serverName;
    private final ChangeSelectorAction action;
    private final String csName;
    /**
     * These fields are non-final because each constructor sets only the optional fields its action
     * uses; the rest stay null.
     */
    private Boolean csWarmStart;
    private String csReceiver;
    private String csSequence;
    private Integer logEntries;

    public ProcessChangeSelectorCommand(String projectId, String serverName, ChangeSelectorAction action,
                                        String csName, Boolean csWarmStart, String csReceiver, String csSequence) {
        super(null);
        this.projectId = projectId;
        this.serverName = serverName;
        this.action = action;
        this.csName = csName;
        this.csWarmStart = csWarmStart;
        this.csReceiver = csReceiver;
        this.csSequence = csSequence;
    }

    public ProcessChangeSelectorCommand(String projectId, String serverName, ChangeSelectorAction action,
                                        String csName) {
        super(null);
        this.projectId = projectId;
        this.serverName = serverName;
        this.action = action;
        this.csName = csName;
    }

    public ProcessChangeSelectorCommand(String projectId, String serverName, ChangeSelectorAction action,
                                        String csName, Integer logEntries) {
        super(null);
        this.projectId = projectId;
        this.serverName = serverName;
        this.action = action;
        this.csName = csName;
        this.logEntries = logEntries;
    }

    @Override
    public CommandResponse execute() {
        try {
            CommandResponse logsResponse;
            switch (action) {
                case START:
                case STOP:
                case CROP_LOGS:
                    // START, STOP and CROP_LOGS share one request. Fields the chosen constructor
                    // did not set go into csInfo as null, for example warm start, receiver and
                    // sequence after the four-argument constructor.
                    ChangeSelectorInfo csInfo = new ChangeSelectorInfo();
                    csInfo.setCsName(csName);
                    csInfo.setCsWarmStart(csWarmStart);
                    csInfo.setCsReceiver(csReceiver);
                    csInfo.setCsSequence(csSequence);
                    ResponseEntity<String> actionResp = getJobControllerClient()
                            .processChangeSelector(projectId, serverName, action.toString(), csInfo);
                    CommandResponse actionResponse = new CommandResponse();
                    // The plain-text body is wrapped in a StringResponse so it fits
                    // CommandResponse.
                    actionResponse.setResponse(new StringResponse(actionResp.getBody()));
                    return actionResponse;
                case GET_LOGS:
                    ResponseEntity<ChangeSelectorLogEntryList> logsResp = getJobControllerClient()
                            .getChangeSelectorLog(projectId, serverName, csName, logEntries);
                    logsResponse = new CommandResponse();
                    logsResponse.setResponse(logsResp.getBody());
                    return logsResponse;
            }
            // Reached for an action outside the four cases above, so the caller gets null.
            return null;
        } catch (ResponseStatusException e) {
            // Only ResponseStatusException is converted; other exceptions pass through unchanged.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
