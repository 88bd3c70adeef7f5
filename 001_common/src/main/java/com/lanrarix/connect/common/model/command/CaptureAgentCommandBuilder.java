/*
 * Self-typed layer over the runtime-server builder that records host, port and key path for the
 * mainframe capture server, each under its own argument.
 */
package com.lanrarix.connect.common.model.command;

public abstract class CaptureAgentCommandBuilder<T extends CaptureAgentCommandBuilder> extends RuntimeServerCommandInfoBuilder<T> {

    public T withCaptureServerHost(String host) {
        addParameter(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_HOST, host);
        return (T)getThis();
    }

    public T withCaptureServerPort(int port) {
        // Parameters are stored as strings, so the int is turned into its decimal text, for
        // example 8080 into "8080".
        addParameter(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_PORT, "" + port);
        return (T)getThis();
    }

    public T withCaptureServerKeyPath(String keyPath) {
        addParameter(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_KEY_PATH, keyPath);
        return (T)getThis();
    }
}
