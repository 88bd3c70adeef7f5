/*
 * Defines only public static final String constants, each a dotted key starting with
 * dmx.connector., for connection settings: host, credentials, stream, disposition, authentication,
 * proxy, driver and data source, dmxcdc capture options, connection checking, a URL and Kerberos.
 * The class has no state and no methods.
 */
package com.melrotra.dmx.connector;

public class CommonConnectionConfig {
    
    public static final String HOSTNAME_CONFIG = "dmx.connector.hostname";
    public static final String PORT_CONFIG = "dmx.connector.port";
    public static final String USERNAME_CONFIG = "dmx.connector.username";
    public static final String PASSWORD_CONFIG = "dmx.connector.password";
    public static final String STREAM_CONFIG = "dmx.connector.stream";
    public static final String DISPOSITION_CONFIG = "dmx.connector.disposition";
    public static final String AUTHENTICATION_CONFIG = "dmx.connector.authentication";
    public static final String PROXY_CONFIG = "dmx.connector.proxy";
    public static final String DRIVER_NAME_CONFIG = "dmx.connector.driver.name";
    public static final String DATA_SOURCE_TYPE_CONFIG = "dmx.connector.datasource.type";
    public static final String DATA_SOURCE_NAME_CONFIG = "dmx.connector.datasource.name";
    /**
     * The dmxcdc keys from here on share the dmx.connector.dmxcdc. prefix, which sets them apart
     * from the general connection keys above.
     */
    public static final String DMXCDC_PRIVATE_KEY_PATH_CONFIG = "dmx.connector.dmxcdc.private.key.path";
    public static final String DMXCDC_CAPTURE_NAME_CONFIG = "dmx.connector.dmxcdc.capture.name";
    public static final String DMXCDC_PUBLISHER_NAME_CONFIG = "dmx.connector.dmxcdc.publisher.name";
    public static final String DMXCDC_PUBLISHER_URL_CONFIG = "dmx.connector.dmxcdc.publisher.url";
    public static final String DMXCDC_SORUCE_TYPE_CONFIG = "dmx.connector.dmxcdc.source.type";
    // additional DMXCDC options
    public static final String DMXCDC_MAXIMUM_NUMBER_RECEIVE_MESSAGE = "dmx.connector.dmxcdc.maximum.number.of.receive.message";
    public static final String PROPERTIES_DMXCDC_BATCH_SIZE = "dmx.connector.dmxcdc.batch.size";
    /**
     * Its key is the batch size key above with .unit appended, so a prefix match on
     * dmx.connector.dmxcdc.batch.size also matches this key.
     */
    public static final String DMXCD_BATCH_SIZE_UNI = "dmx.connector.dmxcdc.batch.size.unit";
    public static final String DMXCDC_BATCH_DURATION = "dmx.connector.dmxcdc.batch.duration";
    public static final String DMXCDC_SUPRESS_METADATA_MESSAGES = "dmx.connector.dmxcdc.supress.metadata.messages";
    public static final String DMXCDC_COMMIT_ALL = "dmx.connector.dmxcdc.commit.all";

    public static final String VERIFY_CONNECTION_CONFIG = "dmx.connector.verify.connection";

    public static final String PACKAGE_URL = "dmx.connector.url";

    /**
     * The three Kerberos keys share the dmx.connector.kerberos. prefix.
     */
    public static final String KERBEROS_PRINCIPAL_CONFIG = "dmx.connector.kerberos.principal";
    public static final String KERBEROS_KEYTAB_CONFIG = "dmx.connector.kerberos.keytab";
    public static final String KERBEROS_USE_CACHE_CONFIG = "dmx.connector.kerberos.use.cache";
}
