/*
 * Implements Messages by looking up each method's key in a ResourceBundle and formatting the
 * pattern with java.text.MessageFormat, with the method's arguments as {0}, {1} and so on. As a
 * LocaleAware object, it loads the bundle in setLocale and reads it in every message method, so
 * setLocale must run before any text is requested. The bundle is reloaded only when the requested
 * locale differs from the one already loaded.
 */
package com.lanrarix.connect.hub.agent.i18n;

import com.melrotra.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

public final class MessagesImpl implements Messages, LocaleAware {
    /**
     * This stays null until the first setLocale. Any message method called before then fails with
     * a NullPointerException inside getMessage.
     */
    private ResourceBundle delegate = null;
    /**
     * Locale of the loaded bundle, compared on each setLocale to skip needless reloads.
     */
    private Locale locale = null;

    public void setLocale(Locale locale) {
        // For example, calling setLocale(Locale.FRENCH) twice loads the bundle once, and a later
        // setLocale(Locale.GERMAN) loads it again.
        if ((delegate == null) || (!ObjectUtils.equals(this.locale, locale))) {
            // If getBundle throws MissingResourceException, neither field is assigned, so any
            // earlier bundle and locale stay in effect.
            this.delegate = ResourceBundle.getBundle("com/precisely/connect/hub/agent/i18n/Messages", locale);
            this.locale = locale;
        }
    }

    private String getMessage(String code, Object... params) {
        // getString throws MissingResourceException for an absent key. MessageFormat replaces {n}
        // with params[n], so a pattern such as "Unknown option {0}" with "x" gives "Unknown option
        // x".
        return MessageFormat.format(delegate.getString(code), params);
    }

    @Override
    public String getApplicationName() {
        // Patterns without placeholders still go through MessageFormat, so single quotes in them
        // act as escape characters and a doubled quote prints as one.
        return getMessage("connect.agent.application.name");
    }

    @Override
    public String connectAgentApiTitle() {
        return getMessage("connect.agent.api.title");
    }

    @Override
    public String connectAgentApiVersion() {
        return getMessage("connect.agent.api.version");
    }

    @Override
    public String connectAgentApiDescription() {
        return getMessage("connect.agent.api.description");
    }

    @Override
    public String initializingPlugin() {
        return getMessage("connect.agent.plugin.initializing");
    }

    @Override
    public String stoppingPlugin() {
        return getMessage("connect.agent.plugin.stopping");
    }

    @Override
    public String runtimeServerFileNotFound(String filePath) {
        return getMessage("connect.agent.error.runtime.server.config.file.not.found", filePath);
    }

    @Override
    public String runtimeServerAlreadyExists(String name) {
        return getMessage("connect.agent.error.runtime.server.exists", name);
    }

    @Override
    public String runtimeServerNotFound(String name) {
        return getMessage("connect.agent.error.runtime.server.not.exists", name);
    }

    @Override
    public String runtimeServerInvalid() {
        return getMessage("connect.agent.error.runtime.server.invalid");
    }

    @Override
    public String requiredArgumentIsMissing(String toString) {
        return getMessage("connect.agent.error.missing.require.argument", toString);
    }

    @Override
    public String invalidCommandParameter() {
        return getMessage("connect.agent.error.invalid.command.parameter");
    }

    @Override
    public String parsingCommandError(String command) {
        return getMessage("connect.agent.error.command.parsing", command);
    }

    @Override
    public String duplicateParameterOption(String option) {
        return getMessage("connect.agent.error.duplicate.parameter.option", option);
    }

    @Override
    public String unknownOption(String option) {
        return getMessage("connect.agent.error.unknown.option", option);
    }

    @Override
    public String invalidOptionValue(String invalidValue, String option, String validOptions) {
        return getMessage("connect.agent.error.invalid.option.value", invalidValue, option, validOptions);
    }

    @Override
    public String failToSyncRuntimeServerList() {
        return getMessage("connect.agent.error.failure.to.sync.runtime.server.list");
    }

    @Override
    public String invalidOptionType(String invalidValue, String invalidType, String option, String validType) {
        return getMessage("connect.agent.error.invalid.option.type", invalidValue, invalidType, option, validType);
    }

    @Override
    public String invalidListElement(String invalidElement, String invalidType, String value, String option,
            String validType) {
        // The five arguments are passed in the order the interface declares them, matching
        // placeholders {0} through {4}.
        return getMessage("connect.agent.error.invalid.list.element", invalidElement, invalidType, value, option,
                validType);
    }

    @Override
    public String invalidLabelCharacter(String invalidLabel) {
        return getMessage("connect.agent.error.invalid.label.character", invalidLabel);
    }

    @Override
    public String unknownCommandName(String command) {
        return getMessage("connect.agent.error.unknown.command.name", command);
    }

    @Override
    public String versionIncompatibleError(String reqVersion) {
        return getMessage("connect.agent.error.version.incompatible.error", reqVersion);
    }
}
