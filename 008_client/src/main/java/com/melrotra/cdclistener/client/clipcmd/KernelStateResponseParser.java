/*
 * Maps the response text to a KernelState through KernelState.valueOf, without trimming it or
 * changing its case.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.KernelState;

final class KernelStateResponseParser {

    public static KernelState parse(String stringObject) {
        return KernelState.valueOf(stringObject);
    }
}
