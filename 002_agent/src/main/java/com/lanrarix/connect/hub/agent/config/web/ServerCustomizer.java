/*
 * Imports the shared web server customizer configuration into this context; the class itself
 * declares nothing.
 */
package com.lanrarix.connect.hub.agent.config.web;

import com.lanrarix.connect.hub.onpremise.core.config.web.WebServerCustomizer;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(WebServerCustomizer.class)
public class ServerCustomizer {

}
