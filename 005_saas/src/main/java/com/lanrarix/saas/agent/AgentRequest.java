/*
 * Serializable request that executes itself against a redirect server URL and returns a
 * serializable result.
 */
package com.lanrarix.saas.agent;

import java.io.Serializable;

public interface AgentRequest extends Serializable {
  Serializable performRequest(String redirectedUrlServerUrl );
}
