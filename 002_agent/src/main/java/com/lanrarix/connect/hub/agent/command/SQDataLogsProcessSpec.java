/*
 * Parses an SQData logs request into a concrete command. The constructor declares the accepted
 * arguments. parse reads the runtime and SQData server details, copies the request parameters into
 * this spec's fields and runs validateSpec. It then uses the action to build either a
 * set-log-level command, which carries the level and options, or a get-log-level command, which
 * carries only the project and pipeline.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.SQDataLogsAction;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class SQDataLogsProcessSpec extends CommandSpec {
    private String logLevel;
    private String projectId;
    private List<String> logOptions;
    private String pipelineName;
    private SQDataLogsAction action;

    protected SQDataLogsProcessSpec() {
        super(CommandType.SQDLOGSPROCESS, "");
        initRuntimeServerArguments();
        addCommandArg(CommandArgumentName.PROJECT_ID, "Project ID", false, null,  "6464653721902023");
        // The two action names go into an unmodifiable set handed to the ACTION_TYPE argument, so
        // the set cannot be changed afterwards.
        Set<String> actionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SQDataLogsAction.SET_LOG_LEVEL.name(),
                SQDataLogsAction.GET_LOG_LEVEL.name())));
        addCommandArg(CommandArgumentName.ACTION_TYPE, "SQData Logs action type (SET_LOG_LEVEL|GET_LOG_LEVEL)", true, actionTypes, SQDataLogsAction.SET_LOG_LEVEL.name());
        addCommandArg(CommandArgumentName.SQD_SERVICE_ADDRESS, "Address of SQData Management Service", true, null, "http://localhost:8026");
        addCommandArg(CommandArgumentName.DATAFLOW_NAME, "Dataflow name", false, null, "pipeline_name");
        addCommandArg(CommandArgumentName.DATAFLOW_NAME, "Dataflow name", false, null, "pipeline_name");
        addCommandArg(CommandArgumentName.ACTION_VALUE, "SQData Logs action value", false, null, "4");
        addCommandArg(CommandArgumentName.LOG_OPTIONS, "SQData Logs options list", false, null, "Debug,warn");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        SQDataServer sqDataManager = buildSQDServerInfo(commandInfo);
        // With no parameters the loop is skipped and the fields keep whatever they held before;
        // they are not reset between parse calls on the same instance.
        if(commandInfo.getParameters() != null){
            Iterator<CommandParameter> itr = commandInfo.getParameters().iterator();
            while(itr.hasNext()){
                CommandParameter p = itr.next();
                // Parameters that fail validateParameter are skipped, and the spec's error message
                // list is handed to that check.
                if (!validateParameter(p, getErrorMessageList())) {
                    continue;
                }
                CommandArgumentName arg = CommandArgumentName.getEnumType (p.getOption());
                switch(arg){
                    // A null value leaves the options null. Otherwise the value must be a
                    // Collection and is copied into a new list, so a value of any other type
                    // raises ClassCastException.
                    case LOG_OPTIONS: logOptions = (p.getValue() == null) ? null : new ArrayList<>((Collection)p.getValue());
                        break;
                    case PROJECT_ID:  projectId = p.valueAsString();
                        break;
                    case DATAFLOW_NAME: pipelineName = p.valueAsString();
                        break;
                    case ACTION_VALUE: logLevel = p.valueAsString ();
                        break;
                    // Upper-casing with Locale.ENGLISH lets any letter case match regardless of
                    // the default locale, e.g. get_log_level becomes GET_LOG_LEVEL; a name with no
                    // matching constant makes valueOf throw IllegalArgumentException.
                    case ACTION_TYPE: action = SQDataLogsAction.valueOf (p.valueAsString ().toUpperCase(Locale.ENGLISH));
                        // ACTION_TYPE is the only argument flagged as specified here, before
                        // validateSpec runs below.
                        arguments.get (arg).setSpecified (true);
                        break;
                    default:
                        break;
                }
            }
        }
        validateSpec();
        Command sqdCommand = null;
        // SET_LOG_LEVEL takes logLevel from ACTION_VALUE and logOptions from LOG_OPTIONS;
        // GET_LOG_LEVEL ignores both.
        switch(action) {
            case SET_LOG_LEVEL:
                sqdCommand = new SQDataSetLogLevelCommand  (server, sqDataManager, projectId, logLevel, logOptions, pipelineName);
                break;
            case GET_LOG_LEVEL:
                sqdCommand = new SQDataGetLogLevelCommand  (server, sqDataManager, projectId, pipelineName);
                break;
        }
        return sqdCommand;

    }
}
