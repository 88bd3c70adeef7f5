package com.melrotra.dmx.connector;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The IOChannel interface implementation provides common functionality required for input/output 
 * (I/O) interfaces, such as streams/files. An I/O Channel should have instance variables 
 * that maintain the state of the input/output stream.<br>
 * For example, consider the following instance variables:<br>
 * <ul>
 * <li>file descriptor (from the read/write operations)</li> 
 * <li>byte offset in the file (for Tell-type operations)</li> 
 * <li>object identifier (such as a table in a database or a file in a file system).</li> 
 * </ul>
 */
public interface IOChannel {
	
	/**
     * Retrieves the channel's parameters.
     *  
     * @param promptList Filled with the parameters of this channel
     * @param cnxMessages Connection messages, if any, that DMX should monitor.
     * @return Zero if successful; otherwise, the appropriate error code.
     */
    public int getParameters(List<ParameterMetadata> promptList, List<ConnectorMessage> cnxMessages);
    
    
    /**
     * Get the fields for the given channel.
     * 
     * @param fieldList
     *            List of the fields for the channel.
     * @param message
     *            Connection messages, if any, that DMX should monitor.
     * @return 0 if successful
     */
    public int getFields(List<FieldProperties> fieldList, List<ConnectorMessage> message);
    
    /**
     * Initialize the channel for reading/writing data to the data source's object.
     * 
     * @param props String properties that uniquely identify the workflow
     * @param parameters The map of parameters set by user
     * @param channelMessages Messages from the input stream
     * @return Zero if successful; otherwise, the appropriate error code.
     * @deprecated This method has been deprecated. Use initializeIO(List<String> props, Properties parameters, List<ConnectorMessage> channelMessages) instead.
     */
	@Deprecated
	public int initializeIO(List<String> props, Map<String, String> parameters, List<ConnectorMessage> channelMessages);

	 /**
     * Initialize the channel for reading/writing data to the data source's object.
     * 
     * @param uniqueId String properties that uniquely identify the workflow
     * @param parameters Properties parameters set by user.
     * @param channelMessages Messages from the input stream
     * @return Zero if successful; otherwise, the appropriate error code.
     */
	public int initializeIO(List<String> uniqueId, Properties parameters, List<ConnectorMessage> channelMessages);
		
    /**
     * Marks the end of the input/output stream. Implementations should
     * cleanup any allocated resources and commit any writes (when writing to an
     * object).
     * 
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    abstract public int close(List<ConnectorMessage> cnxMessages);
 
    /**
     * Acknowledges the reception of a message received from an input stream.
     * 
     * @param msg
     *            The message whose reception is acknowledged.
     * @param cnxMessages
     *            Connection-specific messages.
     * @return Zero (0) if successful.
     */
    public int acknowledgeMessage(DataMessage msg, 
    		 List<ConnectorMessage> cnxMessages);
}
