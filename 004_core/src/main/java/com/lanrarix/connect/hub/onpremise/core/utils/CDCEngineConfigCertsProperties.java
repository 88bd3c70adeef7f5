/*
 * Binds the list under precisely.engine.certificates; each entry pairs a server name with a
 * certificate file, and CDCEngineCertificateUtil reads it.
 */
package com.lanrarix.connect.hub.onpremise.core.utils;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "precisely.engine")
public class CDCEngineConfigCertsProperties {

    @Getter
    @Setter
    List<CDCEngineConfigInfo> certificates;
}
