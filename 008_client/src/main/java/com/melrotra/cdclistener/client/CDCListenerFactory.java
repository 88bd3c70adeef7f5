package com.melrotra.cdclistener.client;

/**
 * Factory class for creating implementations of the CDCListenerClient and CDCKernelClient
 */

public class CDCListenerFactory {
    /**
     * Returns an instance of CDCListenerClient for the listener host
     *
     * @param host Listener host
     * @return instance of CDCListenerClient
     */

    public static CDCListenerClient getCDCListenerClient(CDCListener host) {
        // Returns a new client on every call and caches nothing, so each caller owns its instance.
        // The kernel client builds its clip command request when it is constructed.
        return new CDCListenerClientImpl(host);
    }

    /**
     * Returns an instance of CDCKernelClient for the listener host
     *
     * @param host Listener host
     * @return instance of CDCKernelClient
     */
    public static CDCKernelClient getCDCKernelClient(CDCListener host) {
        return new CDCKernelClientImpl(host);
    }
}
