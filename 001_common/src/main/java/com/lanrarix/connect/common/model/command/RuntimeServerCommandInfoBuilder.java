/*
 * Supplies the runtime server settings that many command builders share: name, type, host, port,
 * private key, alternate IP, two SSL flags and a service address. Non-string values are turned
 * into text before storage, and withRuntimeServer copies most of these fields from a RuntimeServer
 * in one call. Every setter returns getThis(), which each concrete subclass implements to return
 * itself, so chained calls keep the subclass type.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;

public abstract class RuntimeServerCommandInfoBuilder<T extends RuntimeServerCommandInfoBuilder> extends CommandInfoBuilder {

    public T withRuntimeSeverName(String name){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_NAME, name);
        return this.getThis();
    }

    public T withRuntimeServerType(RuntimeServerType serverType){
        // String concatenation turns a null type into the text "null" rather than failing. The
        // same holds for the service address below.
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_TYPE, serverType + "");
        return this.getThis();
    }

    public T withRuntimeHost(String host){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_HOST, host);
        return this.getThis();
    }

    public T withRuntimePort(int port){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_PORT, port + "");
        return this.getThis();
    }

    public T withPrivateKey(String key){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_PRIVATE_KEY, key);
        return this.getThis();
    }

    public T withRuntimeAtlIp(String altIp){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_ALT_IP, altIp);
        return this.getThis();
    }

    public T withRuntimeSSLA(boolean useSSLA) {
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_USE_SSLA, useSSLA+"");
        return this.getThis();
    }

    public T withRuntimeSSLE(boolean useSSLE) {
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_USE_SSLE, useSSLE+"");
        return this.getThis();
    }

    public T withSQDHostServiceAddress(String hostServiceAddress){
        this.addParameter(CommandArgumentName.SQD_SERVICE_ADDRESS, hostServiceAddress+"");
        return this.getThis();
    }

    public T withRuntimeServer(RuntimeServer server) {
        // A null server adds nothing and returns the builder unchanged. Otherwise seven fields are
        // copied, but the private key and service address are not copied and must be set
        // separately.
        if (server != null) {
            withRuntimeSeverName(server.getName());
            withRuntimeHost(server.getHost());
            withRuntimePort(server.getPort());
            withRuntimeServerType(server.getType());
            withRuntimeAtlIp(server.getAltIP());
            withRuntimeSSLA(server.isUseSSLA());
            withRuntimeSSLE(server.isUseSSLE());
        }
        return getThis();
    }

    protected abstract T getThis();
}
