/*
 * Base for commands that act on shared projects, holding the runtime server they target and an
 * optional listener helper.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.EqualsAndHashCode;

/**
 * The base command class for command to share
 * 
 *
 */
@EqualsAndHashCode(callSuper = true)
public abstract class ShareCommandBase extends Command {

    /**
     * Not set by the constructor; it stays null until setListenerHelper is called.
     */
    CDCShareListenerHelper listenerHelper;
    RuntimeServer runtimeServer;

	/**
	 * The runtime server may be null, as ShareUpdateProjectCommand passes it.
	 */
	protected ShareCommandBase(RuntimeServer runtimeServer) {
        this.runtimeServer = runtimeServer;
	}

    public CDCShareListenerHelper getListenerHelper() {
        return listenerHelper;
    }
    public void setListenerHelper(CDCShareListenerHelper listenerHelper) {
        this.listenerHelper = listenerHelper;
    }

    public RuntimeServer getRuntimeServer() {
        return runtimeServer;
    }

}
