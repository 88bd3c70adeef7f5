package com.melrotra.dmx.connector;

import java.util.List;
import java.util.Map;

/**
  * The Connection interface represents a logical connection with a data 
  * repository. Various channels can be opened against objects in the data 
  * repository. Input channels are used to read data from an object, and output
  * channels are used to write to it. A Connection class should have instance 
  * variables that maintain the state of the connection as well as the data 
  * source-specific information.<br>
  * 
  *   Example state variables:
  *  - username/password<br>
  *  - location of the data source<br>
  *  - any cursor information<br>
  *  
  * @see InputChannel
  * @see OutputChannel
  */
public interface Connection 
{
    /** Bit field value to indicate that channels can be opened on the 
      * connection object.
      */
    public final int CAPABILITY_CAN_DO_IO = 0x1;

    /** Bit field value to indicate that the channels on the connection 
      * object can support listing the objects accessible by the connection.
      */
    public final int CAPABILITY_CAN_LIST_OBJECTS = 0x2;

    /** Bit field value to indicate that the connection object can parse
    * custom queries passed as object identifiers.
    */
    public final int CAPABILITY_CAN_PARSE_CUSTOM_QUERY = 0x4;    

    /** Types of identifiers for data objects in the connector interface. 
      */
    public enum ObjectIdentifierType 
    {
        /** Type of identifier for an object in the connector interface that 
          * is a simple object name and has no supporting metadata.
          */
        OBJECT_IDENTIFIER_TYPE_DEFAULT, 
        /** Type of identifier for an object in the connector interface that 
          * is described by a query, for example an SQL statement on the 
          * source side or an INSERT statement on the target side.
          *
          * A connection that accepts this type should report
          * CAPABILITY_CAN_PARSE_CUSTOM_QUERY from getSourceCapabilities(...)
          * or getTargetCapabilities(...).
          */
        OBJECT_IDENTIFIER_TYPE_CUSTOM_QUERY
    };

    /**
     * Get the list of objects in the data source. For example, return the list
     * of tables in a database or the list of datasets on a mainframe.
     * 
     * @param objectFilters
     *            The filters for the objects to return (can be null).
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    public int listObjects(Map<String, String> objectFilters,
            List<ConnectorMessage> cnxMessages);

    /**
     * This is the method by which the DMX runtime determines what the source is
     * capable of at run time. Connectors that do not support queries, such as
     * files, should set only CAPABILITY_CAN_DO_IO.
     * 
     * @param capabilities
     *            Bit field of the capabilities that the source supports.
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    public int getSourceCapabilities(int[] capabilities,
            List<ConnectorMessage> cnxMessages);

    /**
     * This is the method by which the DMX runtime determines what the target is
     * capable of at run-time.
     * 
     * @param capabilities
     *            The capabilities that the target supports
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful
     */
    public int getTargetCapabilities(int[] capabilities,
            List<ConnectorMessage> cnxMessages);

    /**
     * Creates an input channel on the connection object. Use the input channel
     * to read data from a specified object in the data repository.
     * 
     * @param objectIdentifierType
     *            (see description of ObjectIdentifierType)
     * @param objectIdentifier
     *            Description of objectIdentifier parameter for different types:<br>
     *            - OBJECT_IDENTIFIER_TYPE_DEFAULT: <br>
     *                objectIdentifier will be a String that is simply the name of the stream.
     *            - OBJECT_IDENTIFIER_TYPE_CUSTOM_QUERY: <br>
     *                objectIdentifier will be a String that is the query to issue to the source.
     * 
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return InputChannel The channel object used to read data from the object.
     */
    abstract public InputChannel createInputChannel(
            ObjectIdentifierType objectIdentifierType, String objectIdentifier,
            List<ConnectorMessage> cnxMessages);

    /**
     * Creates an output channel on the connection object. Use the output
     * channel to write data to a specified object in the data repository.
     * 
     * @param objectIdentifierType
     *            Type of the written data stream identifier (object
     *            identifier). <br>
     *            Available types are: OBJECT_IDENTIFIER_TYPE_DEFAULT or
     *            OBJECT_IDENTIFIER_TYPE_CUSTOM_QUERY <br>
     *            If set to custom, the value of objectIdentifier should be an
     *            SQL insert statement.
     * @param objectIdentifier
     *            String that is used to name the object in the data repository
     *            to which data must be written.
     * @param cnxMessages
     *            List of connection messages for the DMX runtime to monitor.
     * @return The channel object used to write data to the object.
     */
    abstract public OutputChannel createOutputChannel(
            ObjectIdentifierType objectIdentifierType, String objectIdentifier,
            List<ConnectorMessage> cnxMessages);

    /**
     * Shuts down the connection to the data repository.
     * 
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    abstract public int closeConnection(List<ConnectorMessage> cnxMessages);

    /**
     * Fills the given buffer with additional information about the
     * connection and its data source, such as the object type.
     * 
     * @param connectionInfo
     *            The connection information string buffer defined by the
     *            connector.
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    abstract public int getConnectionInfo(StringBuilder connectionInfo,
        List<ConnectorMessage> cnxMessages);

    /**
     * Checks that the data repository can be reached with this connection.
     * 
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return true if the connection works.
     */
    public boolean verifyConnection(List<ConnectorMessage> cnxMessages);
}
