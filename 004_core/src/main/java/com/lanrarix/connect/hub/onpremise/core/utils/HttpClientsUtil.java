/*
 * Builds client-side TLS from the precisely.ssl settings. getSslContext loads an optional keystore
 * and truststore into one SSLContext, getSSLSocketFactory wraps that context for Apache
 * HttpClient, and apacheHttpClient builds a client on that factory. A disabled or missing SSL
 * configuration gives null at the first two steps rather than an error, while a store that cannot
 * be loaded fails with CommonRuntimeException.
 */
package com.lanrarix.connect.hub.onpremise.core.utils;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.onpremise.core.config.web.ssl.PreciselySSLProperties;

import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;

/**
 * Utility class to generate httpclients (CloseableHttpClient)
 */
@Slf4j
public class HttpClientsUtil {

    private HttpClientsUtil() {
    }

    /**
     * Builds and return an apache {@link CloseableHttpClient} client
     *
     * @return {@link CloseableHttpClient}
     */
    public static CloseableHttpClient apacheHttpClient(PreciselySSLProperties sslProperties) {
        log.debug("building apacheHttpClient...");
        // A null factory leaves the builder's default TLS setup in place.
        return HttpClients.custom().setSSLSocketFactory(getSSLSocketFactory(sslProperties)).build();
    }

    /**
     * Create {@link SSLConnectionSocketFactory} based on ssl configuration
     * @return {@link SSLConnectionSocketFactory} or null for no SSL configuration
     */
    public static SSLConnectionSocketFactory getSSLSocketFactory(PreciselySSLProperties sslProperties) {
        log.debug("getting SSLSocketFactory... ");

        SSLContext sslContext = getSslContext(sslProperties);
        if (sslContext == null) {
            return null;
        }

        // This constructor uses the library's default hostname verifier.
        return new SSLConnectionSocketFactory(sslContext);
    }

    /**
     * Create {@link SSLContext} based on ssl properties
     * @param sslProperties the ssl configuration
     * @return {@link SSLContext} or null for no SSL configuration
     */
    public static SSLContext getSslContext(PreciselySSLProperties sslProperties) {
        // Returns null when the properties, the ssl block or the enabled flag is missing or false,
        // and callers treat that as no custom SSL.
        if ((sslProperties == null) || (sslProperties.getSsl() == null)
                || (sslProperties.getSsl().isEnabled() == false)) {
            log.debug("No SSLSocketFactory loaded ");
            return null;
        }

        PreciselySSLProperties.ExtendedSSL ssl = sslProperties.getSsl();

        SSLContextBuilder contextBuilder = SSLContextBuilder.create();

        // Each store is optional and is loaded on its own; with neither set, the context is built
        // with the JDK's default trust managers.
        if (!StringUtils.isNullOrEmpty(ssl.getKeyStore())) {

            log.debug("loading keystore: {} with alias: {}", ssl.getKeyStore(), ssl.getKeyAlias());

            try (FileInputStream keyFile = new FileInputStream(ssl.getKeyStore())) {
                KeyStore keyStore = KeyStore.getInstance(ssl.getKeyStoreType());
                // An unset password is passed on as null, both when loading the store and when
                // reading its keys.
                char[] keyStorePass = ssl.getKeyStorePassword() != null ? ssl.getKeyStorePassword().toCharArray() : null;
                keyStore.load(keyFile, keyStorePass);
                // A configured key alias is always chosen, whatever aliases the peer would
                // accept. Without one, the default key selection applies.
                contextBuilder.loadKeyMaterial(keyStore, keyStorePass,
                        StringUtils.isNullOrEmpty(ssl.getKeyAlias()) ? null : (aliases, socket) -> ssl.getKeyAlias());
                log.debug("KeystStore {} loaded", ssl.getKeyStore());
            } catch (Exception e) {
                // Any failure here, such as a missing file, a wrong password or an unknown store
                // type, is wrapped, so SSL setup stops instead of going on without the keys.
                log.warn("Error loading Keystore: " + ssl.getKeyStore() + " :" + e);
                throw new CommonRuntimeException(e);
            }
        }

        if (!StringUtils.isNullOrEmpty(ssl.getTrustStore())) {

            log.debug("loading trustStore: {}", ssl.getTrustStore());

            try (FileInputStream trustFile = new FileInputStream(ssl.getTrustStore())) {
                KeyStore keyStore = KeyStore.getInstance(ssl.getTrustStoreType());
                char[] trustStorePass = ssl.getTrustStorePassword() != null ? ssl.getTrustStorePassword().toCharArray() : null;
                keyStore.load(trustFile, trustStorePass);
                // With a null trust strategy, only certificates that chain to entries in this
                // store are trusted, in place of the JDK's default CAs.
                contextBuilder.loadTrustMaterial(keyStore, null);
                log.debug("TrustStore {} loaded", ssl.getTrustStore());
            } catch (Exception e) {
                log.warn("Error loading TrustStore: " + ssl.getTrustStore() + " :" + e);
                throw new CommonRuntimeException(e);
            }
        }

        SSLContext sslContext = null;
        try {
            // Failures from initialising the context are wrapped the same way as failures from
            // loading a store.
            sslContext = contextBuilder.build();
        } catch (Exception e) {
            log.warn("Error Creating the ssl context: " + e);
            throw new CommonRuntimeException(e);
        }
        return sslContext;
    }
}
