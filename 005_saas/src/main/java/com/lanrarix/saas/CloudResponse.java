/*
 * Serializable result of an agent call that exposes only its payload.
 */
package com.lanrarix.saas;

import java.io.Serializable;

public interface CloudResponse extends Serializable {
    public Serializable getPayload();
}
