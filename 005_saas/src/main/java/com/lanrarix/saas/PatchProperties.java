package com.lanrarix.saas;

import java.util.Properties;

import lombok.Data;

/**
 * Body of PATCH /agents/{agentId}/properties.
 */
@Data
public class PatchProperties {

    private Properties properties;
}
