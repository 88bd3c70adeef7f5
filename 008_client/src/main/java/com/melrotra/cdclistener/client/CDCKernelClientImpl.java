/*
 * Implements the kernel client by forwarding each call to one clip command request that the
 * constructor obtains from ClipCmdFactory for the listener host. Each method wraps its delegate
 * call and rethrows any ClipCmdException as a CDCListenerException built from the message alone,
 * so the cause object is not attached.
 */
package com.melrotra.cdclistener.client;

import com.melrotra.cdclistener.client.clipcmd.ClipCmdException;
import com.melrotra.cdclistener.client.clipcmd.ClipCmdFactory;
import com.melrotra.cdclistener.client.clipcmd.ClipCmdKernelRequest;
import com.melrotra.cdclistener.client.error.CDCListenerException;

class CDCKernelClientImpl implements CDCKernelClient {

    private CDCListener host;

    /**
     * Package-private and shared by every method of this instance, so all calls go through the
     * same request object.
     */
    ClipCmdKernelRequest clipCommandRequest;

    public CDCKernelClientImpl(CDCListener host) {
        this.host = host;
        // Built once here: the factory receives the whole CDCListener, while connect later passes
        // only its host string.
        this.clipCommandRequest = ClipCmdFactory.getClipCommandKernelRequest(host);
    }

    @Override
    public void connect(String modelName) throws CDCListenerException {
        try {
            clipCommandRequest.connect(modelName, host.getHost());
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void disconnect() throws CDCListenerException {
        try {
            clipCommandRequest.disconnect();
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void shutdown() throws CDCListenerException {
        try {
            // Shutdown is sent before disconnect; if shutdown throws, the disconnect call is
            // skipped and only the shutdown error surfaces.
            clipCommandRequest.shutdown();
            clipCommandRequest.disconnect();
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public RequestStatistics getStatistics(String requestName) throws CDCListenerException {
        try {
             return clipCommandRequest.statistics(requestName);
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void enableCapture(String requestName) throws CDCListenerException {
        try {
            // Enabling capture is done by registering the named request, and disableCapture
            // reverses it by deregistering.
            clipCommandRequest.registerRequest(requestName);
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void disableCapture(String requestName) throws CDCListenerException {
        try {
            clipCommandRequest.deregisterRequest(requestName);
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void startReplication(String requestName) throws CDCListenerException {
        try {
            // Replication start and stop map to startRequest and stopRequest, separate from the
            // registration that capture uses.
            clipCommandRequest.startRequest(requestName);
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void stopReplication(String requestName) throws CDCListenerException {
        try {
            clipCommandRequest.stopRequest(requestName);
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void startEmailNotifications() throws CDCListenerException {
        try {
            // Email notifications are switched on and off by starting and stopping alert
            // collection on the request object.
            clipCommandRequest.startAlertCollect();
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }

    @Override
    public void stopEmailNotifications() throws CDCListenerException {
        try {
            clipCommandRequest.stopAlertCollect();
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
    }
}
