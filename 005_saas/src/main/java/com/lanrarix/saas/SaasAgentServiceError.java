package com.lanrarix.saas;

import lombok.Data;

/**
 * Error body of the SaaS agent service; responseCode 6 means the agent is not found, 7 that its
 * storage is down.
 */
@Data
public class SaasAgentServiceError {

    private int responseCode;

    private String response;
}
