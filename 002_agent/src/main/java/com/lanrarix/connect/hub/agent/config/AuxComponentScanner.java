package com.lanrarix.connect.hub.agent.config;

import com.lanrarix.connect.hub.onpremise.core.security.WebSecurityConfig;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * This forces the scan of aux beans.
 */
@Configuration
@Import(WebSecurityConfig.class)
public class AuxComponentScanner {
}
