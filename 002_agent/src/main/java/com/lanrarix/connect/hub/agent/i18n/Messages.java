/*
 * Declares the agent's localized texts. Each method is bound by @MessageCode to a bundle key. Its
 * String parameters fill that message's placeholders in declaration order, because MessagesImpl
 * passes them on to MessageFormat in the same order. The exception classes reach an instance
 * through MessageLoader, which casts what I18N.get returns for this interface.
 */
package com.lanrarix.connect.hub.agent.i18n;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

/**
 * Marks the interface as a message bundle for the i18n library.
 */
@MessageBundle
public interface Messages {

    @MessageCode("connect.agent.application.name")
    String getApplicationName();

    @MessageCode("connect.agent.api.title")
    String connectAgentApiTitle();

    @MessageCode("connect.agent.api.version")
    String connectAgentApiVersion();

    @MessageCode("connect.agent.api.description")
    String connectAgentApiDescription();

    @MessageCode("connect.agent.plugin.initializing")
    String initializingPlugin();

    @MessageCode("connect.agent.plugin.stopping")
    String stoppingPlugin();

    /**
     * The file path becomes placeholder {0} of the message.
     */
    @MessageCode("connect.agent.error.runtime.server.config.file.not.found")
    String runtimeServerFileNotFound(String filePath);

    @MessageCode("connect.agent.error.runtime.server.exists")
    String runtimeServerAlreadyExists(String name);

    @MessageCode("connect.agent.error.runtime.server.not.exists")
    String runtimeServerNotFound(String name);

    @MessageCode("connect.agent.error.runtime.server.invalid")
    String runtimeServerInvalid();

    @MessageCode("connect.agent.error.missing.require.argument")
    String requiredArgumentIsMissing(String toString);

    @MessageCode("Invalid request command parameter")
    String invalidCommandParameter();

    @MessageCode("connect.agent.error.command.parsing")
    String parsingCommandError(String command);

    @MessageCode("connect.agent.error.duplicate.parameter.option")
    String duplicateParameterOption(String option);

    @MessageCode("connect.agent.error.unknown.option")
    String unknownOption(String option);

    /**
     * Arguments fill {0} with the invalid value, {1} with the option and {2} with the valid
     * options. All three are Strings, so swapping them still compiles but changes the text.
     */
    @MessageCode("connect.agent.error.invalid.option.value")
    String invalidOptionValue(String invalidValue, String option, String validOptions);

    @MessageCode("connect.agent.error.failure.to.sync.runtime.server.list")
    String failToSyncRuntimeServerList();

    /**
     * Four placeholders in order: {0} is the value, {1} its type, {2} the option and {3} the
     * expected type.
     */
    @MessageCode("connect.agent.error.invalid.option.type")
    String invalidOptionType(String invalidValue, String invalidType, String option, String validType);

    /**
     * Five placeholders: {0} is the bad element, {1} its type, {2} the whole value, {3} the option
     * and {4} the expected type.
     */
    @MessageCode("connect.agent.error.invalid.list.element")
    String invalidListElement(String invalidElement, String invalidType, String value, String option,
            String validType);

    @MessageCode("connect.agent.error.invalid.label.character")
    String invalidLabelCharacter(String invalidLabel);

    @MessageCode("connect.agent.error.unknown.command.name")
    String unknownCommandName(String command);

    /**
     * The required version is inserted as {0}.
     */
    @MessageCode("connect.agent.error.version.incompatible.error")
    String versionIncompatibleError(String reqVersion);

}
