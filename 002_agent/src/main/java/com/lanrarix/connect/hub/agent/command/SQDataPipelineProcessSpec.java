/*
 * Turns an incoming command's parameters into one of several pipeline commands that talk to the
 * SQData management service. The constructor registers every accepted argument. parse reads each
 * valid parameter into a field, then calls validateSpec, then picks a command class from the
 * action and hands it the fields it needs. The fields are instance state and parse never clears
 * them, so if one instance parses twice, a value from the first call stays unless the second call
 * overrides it.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.SQDataDataflowAction;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.SQDParameter;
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
public class SQDataPipelineProcessSpec extends CommandSpec {

	private String projectId;
	private String payload;
	private String entrypoint;
	private String payloadFormat;

	private String pipelineName;
	private String pipelineId;
	private int pipelineVersion;
	private boolean validate;
	private boolean includeDaemon;

	private SQDataDataflowAction action;

	private List<SQDParameter> parameters;
	private long pageSize;
	private Integer daemonLogPageNum;
	private Integer pipelineLogPageNum;
	private boolean autoStart;


	/**
	 * The runtime server arguments are registered first through the base class. Every
	 * addCommandArg call adds an entry to the inherited arguments map, which parse later reads by
	 * enum key to mark values as specified.
	 */
	protected SQDataPipelineProcessSpec() {
		super(CommandType.SQDPIPELINEPROCESS, "");
		initRuntimeServerArguments();

		addCommandArg(CommandArgumentName.PROJECT_ID, "Project ID", true, null, "6464653721902023");
		addCommandArg(CommandArgumentName.SQD_PAYLOAD, "Encoded or compressed Files which are required for SQData pipeline", false, null, "FFXX46KIEOAPNCNSWJSJSWOAHGBW");
		addCommandArg(CommandArgumentName.SQD_PAYLOAD_FORMAT, "Format in which sqdata payload is encoded or compressed", false, null, "zip/base64");
		addCommandArg(CommandArgumentName.SQD_ENTRYPOINT, "Entry file name of SQData Script execution", false, null, "pipeline_file.sqd");
		addCommandArg(CommandArgumentName.SQD_SERVICE_ADDRESS, "Address of SQData Management Service", true, null, "http://localhost:8026");
		addCommandArg(CommandArgumentName.DATAFLOW_NAME, "Dataflow name", false, null, "pipeline_name");
		addCommandArg(CommandArgumentName.SQD_SCRIPT_VALIDATE, "is validation required for script", false, null, "true");
		addCommandArg(CommandArgumentName.SQD_INCLUDE_DAEMON, "include daemon logs", false, null, "true");

		// The allowed values are upper case, and they are matched case-sensitively.
		Set<String> actionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("COMMIT", "DEPLOY","SCRIPT_VALIDATE", "DELETE", "START", "STOP", "LOGS")));
		// The allowed-value set is passed only for the action type. parse upper-cases the value
		// with Locale.ENGLISH before calling valueOf, so the conversion does not depend on the
		// default locale. A name that matches no enum constant makes valueOf throw
		// IllegalArgumentException.
		addCommandArg(CommandArgumentName.DATAFLOW_ACTION_TYPE, "SQData Pipeline action type (COMMIT|DEPLOY|SCRIPT_VALIDATE|DELETE|START|STOP)", true, actionTypes, "START");

		addCommandArg(CommandArgumentName.SQD_PARAMETER_LIST, "List of key value pair used for variable substitution in a SQDAta script", false, null,
				"[{\"name1\":\"param-name\", \"value\":\"param-value\" }]");

		// add log page size
		addCommandArg(CommandArgumentName.SQD_LOG_PAGE_SIZE_IN_KB, "page size in KB", false, null, "50");
		// add log page num
		addCommandArg(CommandArgumentName.SQD_DAEMON_PAGE_NUM, "daemon log page num", false, null, "1");
		addCommandArg(CommandArgumentName.SQD_PIPELINE_PAGE_NUM, "pipeline log page num", false, null, "1");

		//auto start pipeline
		addCommandArg(CommandArgumentName.AUTO_START_PIPELINE, "pipeline auto restart flag", false, null, "true");

	}

	@Override
	public Command parse(CommandInfo commandInfo) {
		// Both server descriptions are built from the whole commandInfo before the loop, so they
		// do not depend on the per-option fields set below.
		RuntimeServer server = buildRuntimeServerInfo(commandInfo);
		SQDataServer sqDataManager = buildSQDServerInfo(commandInfo);

		if (commandInfo.getParameters() != null) {
			Iterator<CommandParameter> itr = commandInfo.getParameters().iterator();
			while (itr.hasNext()) {
				CommandParameter p = itr.next();
				// A parameter that fails validation is skipped, and its error goes into the spec's
				// error message list. The field for that option keeps its previous value.
				if (!validateParameter(p, this.getErrorMessageList())) {
					continue;
				}
				CommandArgumentName arg = CommandArgumentName.getEnumType(p.getOption());
				switch (arg) {
					case PROJECT_ID:
						projectId = p.valueAsString();
						// Only PROJECT_ID and DATAFLOW_ACTION_TYPE are flagged as specified here.
						// The other options only set their fields.
						arguments.get(arg).setSpecified(true);
						break;
					case SQD_PAYLOAD:
						payload = p.valueAsString();
						break;
					case SQD_PAYLOAD_FORMAT:
						payloadFormat = p.valueAsString();
						break;

					case SQD_ENTRYPOINT:
						entrypoint = p.valueAsString();
						break;
					case DATAFLOW_ID:
						pipelineId = p.valueAsString();
						break;
					case DATAFLOW_NAME:
						pipelineName = p.valueAsString();
						break;
					case AUTO_START_PIPELINE:
						autoStart = p.valueAsBoolean();
						break;
					case SQD_SCRIPT_VALIDATE:
						validate = p.valueAsBoolean();
						break;
					case SQD_INCLUDE_DAEMON:
						includeDaemon = p.valueAsBoolean();
						break;
					case SQD_PARAMETER_LIST:
						// The value is cast unchecked and copied into a new list, so later changes
						// to the parameter's collection do not reach this field. A value that is
						// not a Collection throws ClassCastException, and a null value throws
						// NullPointerException from the ArrayList constructor.
						parameters = new ArrayList<>( (Collection<? extends SQDParameter>) p.getValue());
						break;
					case SQD_LOG_PAGE_SIZE_IN_KB:
						// pageSize is a primitive and stays 0 when the option is absent. The two
						// page numbers are Integer, so they stay null and reach the log command as
						// null.
						pageSize = p.valueAsLong();
						break;
					case SQD_DAEMON_PAGE_NUM:
						daemonLogPageNum = p.valueAsInt();
						break;
					case SQD_PIPELINE_PAGE_NUM:
						pipelineLogPageNum = p.valueAsInt();
						break;
					case DATAFLOW_ACTION_TYPE:
						action = SQDataDataflowAction.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH));
						arguments.get(arg).setSpecified(true);
						break;
					default:
						break;
				}
			}
		}
		// validateSpec runs only after the loop, so it sees the specified flags set above.
		validateSpec();
		Command sqdCommand = null;
		// Each action hands its command only the fields it uses. Only COMMIT gets the payload and
		// its format, DEPLOY gets autoStart, and LOGS gets the paging values. An action with no
		// case here makes parse return null.
		switch(action) {
			case COMMIT :
				sqdCommand = new SQDataCommitCommand(server, sqDataManager, projectId, payload, payloadFormat, entrypoint, pipelineName, validate, parameters);
				break;
			case DEPLOY :
				sqdCommand = new SQDataDeployCommand(server, sqDataManager, projectId, pipelineName, autoStart);
				break;
			case START:
				sqdCommand = new SQDataStartCommand(server, sqDataManager, projectId, pipelineName);
				break;
			case STOP :
				sqdCommand = new SQDataStopCommand(server, sqDataManager, projectId, pipelineName);
				break;
			case SCRIPT_VALIDATE:
				sqdCommand = new SQDataScriptValidateCommand(server, sqDataManager, projectId, pipelineName, entrypoint,
						parameters);
				break;
			case DELETE:
				sqdCommand = new SQDataDeleteCommand(server, sqDataManager, projectId, pipelineName);
				break;
			case LOGS:
				sqdCommand = new SQDataLogCommand(server, sqDataManager, projectId, pipelineName, includeDaemon, pageSize, daemonLogPageNum, pipelineLogPageNum);
				break;
			default: break;
		}
		return sqdCommand;
	}
}
