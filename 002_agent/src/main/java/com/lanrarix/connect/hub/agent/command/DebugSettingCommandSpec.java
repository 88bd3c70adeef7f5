/*
 * Turns a debug-setting request into a DebugSettingCommand. parse builds the runtime server from
 * the inherited arguments, then walks the parameters, copying the debug setting, project id and
 * host label into fields and removing each one it consumes. The debug setting may arrive as a
 * DebugSetting value or as a string matched case-insensitively against the enum names; any other
 * string raises InvalidParameterException listing the valid names. All three arguments are
 * optional, so a field left unset reaches the command as null. validateSpec runs after the loop
 * and before the command is built.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.DebugSetting;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;

/**
 * DebugSettingCommandSpec Command spec class to build DebugSettingCommand. This class is responsible for building
 * command object and validation of command parameters.
 */
@EqualsAndHashCode(callSuper = true)
public class DebugSettingCommandSpec extends CommandSpec {
    private DebugSetting setting;
    private String projectId;
    private String hostLabel;
    /**
     * Built once from every DebugSetting constant name; here it serves only to list the allowed
     * values in the error message.
     */
    private static final Set<String> validSettings =
        Stream.of(DebugSetting.values()).map(Enum::name).collect(Collectors.toSet());

    protected DebugSettingCommandSpec() {
        super(CommandType.DEBUGSETTING, "Get and set debug settings");
        initRuntimeServerArguments();
        addCommandArg(CommandArgumentName.DEBUG_SETTING, "Set debug setting. If none info for current engine level will be returned.", false, null, "ENABLE_RUNTIME_ENGINE_DEBUG");
        addCommandArg(CommandArgumentName.PROJECT_ID, "The project id of the model's kernel to set the setting for.", false, null, "62a350b1bb21ef4a3fda55c4");
        addCommandArg(CommandArgumentName.HOST_LABEL, "the runtime engine host label to enable.", false, null, "my-host");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);

        // A request with no parameter list skips the loop, and the command is built with whatever
        // the fields hold.
        if (commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();

            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                // Every parameter goes through validateParameter with the shared error list,
                // including options this spec does not handle; those stay in the list because only
                // the three known options are removed.
                validateParameter(p, getErrorMessageList());
                if (CommandArgumentName.DEBUG_SETTING == option) {
                    getDebugSetting(paramItr, p);
                    continue;
                }

                if (CommandArgumentName.PROJECT_ID == option) {
                    projectId = p.valueAsString();
                    // Removing consumed parameters through the iterator leaves in commandInfo only
                    // the ones this spec did not handle.
                    paramItr.remove();
                    continue;
                }

                if (CommandArgumentName.HOST_LABEL == option) {
                    hostLabel = p.valueAsString();
                    paramItr.remove();
                }
            }
        }

        // Runs only after every parameter has been consumed and before the command is constructed.
        validateSpec();
        return new DebugSettingCommand(server, projectId, setting, hostLabel);
    }

    /**
     * Example: the string "enable_runtime_engine_debug" becomes "ENABLE_RUNTIME_ENGINE_DEBUG"
     * before valueOf; Locale.ROOT keeps the upper-casing independent of the default locale.
     */
    private void getDebugSetting(Iterator<CommandParameter> paramItr, CommandParameter p) {
        if (p.getValue() instanceof DebugSetting) {
            setting = (DebugSetting) p.getValue();
        } else {
            try {
                setting = DebugSetting.valueOf(p.valueAsString().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                throw new InvalidParameterException(messages
                    .invalidOptionValue(p.valueAsString(), p.getOption(), validSettings.toString()));
            }
        }

        // Reached only on success; an unknown value throws first and leaves the parameter in the
        // list.
        paramItr.remove();
    }

}
