/*
 * Binds the precisely.ssl settings into a Spring Ssl subtype, which the web server and the
 * outgoing HTTP clients both read.
 */
package com.lanrarix.connect.hub.onpremise.core.config.web.ssl;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.web.server.Ssl;

@ConfigurationProperties(prefix = "precisely")
public class PreciselySSLProperties {

    @Getter
    @Setter
    private ExtendedSSL ssl;

    public static class ExtendedSSL extends Ssl {
        public ExtendedSSL() {
            super();
            // Spring's Ssl starts out enabled; this makes SSL opt-in.
            setEnabled(false);
        }
    }
}
