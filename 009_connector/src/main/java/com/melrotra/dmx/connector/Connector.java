package com.melrotra.dmx.connector;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Information holder and serves as a factory class for most of the classes defined
 * by this SDK such as Connection (and InputChannel/OutputChannel by nature).
 */
public interface Connector {
    /**
     * The connector version is a string value version that complies with the
     * version format of x.y.z. For example 0.0.1.
     * 
     * @return The connector version.
     */
    public String getVersion();
    
    /**
     * The API version identifies the format of the messages and the Connector
     * interfaces. This value is used to ensure version compatibility between a
     * connector and the DMX data plug-in manager.
     * 
     * @return The API version.
     */
    public String getAPIVersion();
    
    /**
     * The lowest supported API version identifies the format of the earliest
     * messages and the Connector interfaces a connector can support. This
     * value is used to ensure version compatibility between a connector and
     * the DMX data plug-in manager.
     * 
     * @return The lowest supported API version.
     */
    public String getLowestSupportedAPIVersion();
    
    /**
     * Gets the parameters of this connector. A connector can support multiple data sources.
     * Some parameters can be applied to all data sources while some parameters apply only to
     * certain data sources.
     * 
     * @param parameters
     *            List of all parameters for all data sources.
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return 0 if success; otherwise, the error message number
     */
    public int getConnectorParameterMetadata(List<ParameterMetadata> parameters, List<ConnectorMessage> cnxMessages);
    
    /**
     * Get all the data sources the connector supports.
     * 
     * @param dataSourceList 
     *            A list of strings. Each string is the data source name.
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return 0 if success; otherwise, the error message number
     */
    public int getDataSources(List<String> dataSourceList, List<ConnectorMessage> cnxMessages);
    
    /**
     * Creates a connection using the specified properties.
     * 
     * @param cnxProperties
     *            A map of the connection properties specified by the user.
     * @param cnxMessages
     *            Messages that a connector can supply connection-specific
     *            errors.
     * @return A connection object that can list objects (tables or files, for
     *         example) and open channels to read/write data.
     * @deprecated This method has been deprecated. Use getConnection(Properties props, List<ConnectorMessage> cnxMessages) instead.
     */
    @Deprecated
    public Connection getConnection(Map<String, String> cnxProperties, List<ConnectorMessage> cnxMessages);

    /**
     * Creates a connection using the specified properties.
     * 
     * @param props
     *            The connection properties specified by the user.
     * @param cnxMessages
     *            Messages that a connector can supply connection-specific
     *            errors.
     * @return A connection object that can list objects (tables or files, for
     *         example) and open channels to read/write data.
     */
    
    public Connection getConnection(Properties props, List<ConnectorMessage> cnxMessages);
}
