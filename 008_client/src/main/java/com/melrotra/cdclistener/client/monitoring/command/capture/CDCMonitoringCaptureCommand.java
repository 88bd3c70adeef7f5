package com.melrotra.cdclistener.client.monitoring.command.capture;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;

import java.util.List;
import java.util.Map;

import omnienterprise.client.generic.controller.Controller;

/**
 * Interface containing operations capabilities of a Model Controller concerning the capture
 */
public interface CDCMonitoringCaptureCommand {
    /**
     * 
		 * Enable capture for the provided Request
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request for which we want to enable the capture (should exist in the provided Model Controller)
     * @throws CDCMonitoringCommandException
     *          if the Request has not been found or if executing the capture failed
     */
	void enableCDCCapture(Controller modelController, String strRequest) throws CDCMonitoringCommandException;
    
    /**
     * 
		 * Disable capture for the provided Request
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request for which we want to disable the capture (should exist in the provided Model Controller)
     * @throws CDCMonitoringCommandException
     *          if the Request has not been found or if executing the capture failed
     */
	void disableCDCCapture(Controller modelController, String strRequest) throws CDCMonitoringCommandException;
    
    /**
     * 
		 * Enable capture for the Tables belonging to the list of provided Data Connections (servers)
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request (should exist in the provided Model Controller)
     * @param arlServers
     *          the list of names of Data Connections (should exist in the provided Model Controller)
     * @throws CDCMonitoringCommandException
     *          if the Request or one or several Data Connections have not been found or if executing the capture failed
     */
	void enableCDCDataConnectionTablesCapture(Controller modelController, String strRequest, List<String> arlServers) throws CDCMonitoringCommandException;
    
    /**
     *
	 * Disable capture for the Tables belonging to the list of provided Data Connections (servers)
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request (should exist in the provided Model Controller)
     * @param arlServers
     *          the list of names of Data Connections (should exist in the provided Model Controller)
     * @throws CDCMonitoringCommandException
     *          if the Request or one or several Data Connections have not been found or if executing the capture failed
     */
	void disableCDCDataConnectionTablesCapture(Controller modelController, String strRequest, List<String> arlServers) throws CDCMonitoringCommandException;
    
    /**
     * 
	 * Enable capture for a list of Tables
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request (should exist in the provided Model Controller)
     * @param strServer
     *          the name of the source Data Connection of the Tables (should exist in the provided Model Controller)
     * @param arlTables
     *          an ArrayList containing the names of the Tables for which capture should be enabled (every Table should belong to the provided Data Connection)
     * @throws CDCMonitoringCommandException
     *          if the Request or data connection have not been found or if executing the capture failed
     */
 	void enableCDCTableCapture(Controller modelController, String strRequest, String strServer, List<String> arlTables) throws CDCMonitoringCommandException;
	
	/**
     * 
	 * Disable capture for a list of Tables
     * 
     * @param modelController
     *          the model controller
     * @param strRequest
     *          name of the Request (should exist in the provided Model Controller)
     * @param strServer
     *          the name of the source Data Connection of the Tables (should exist in the provided Model Controller)
     * @param arlTables
     *          an ArrayList containing the names of the Tables for which capture should be disabled (every Table should belong to the provided Data Connection)
     * @throws CDCMonitoringCommandException
     *          if the Request or data connection have not been found or if executing the capture failed
     */
     void disableCDCTableCapture(Controller modelController, String strRequest, String strServer, List<String> arlTables) throws CDCMonitoringCommandException;
     
     /**
      * 
     * Enable capture for a list of Tables
      * 
      * @param modelController
      *          the model controller
      * @param strRequest
      *          name of the Request (should exist in the provided Model Controller)
      * @param strServer
      *          the name of the source Data Connection of the Tables (should exist in the provided Model Controller)
      * @param tableList
      *          Map containing the names of catalogs as keys.
      *          Each value is a Map containing the names of schemas as keys, and finally each of these schema-related Map's values is a List containing the names of Tables for which capture should be enabled (every Table should thus belong to the provided Data Connection)
      * @throws CDCMonitoringCommandException
      *          if the Request or data connection have not been found or if executing the capture failed
      */
     void enableCDCTableCapture(Controller modelController, String strRequest, String strServer, Map<String, Map<String, List<String>>> tableList) throws CDCMonitoringCommandException;
    
     /**
      * 
      * Disable capture for a list of Tables
      * 
      * @param modelController
      *          the model controller
      * @param strRequest
      *          name of the Request (should exist in the provided Model Controller)
      * @param strServer
      *          the name of the source Data Connection of the Tables (should exist in the provided Model Controller)
      * @param tableList
      *          Map containing the names of catalogs as keys.
      *          Each value is a Map containing the names of schemas as keys, and finally each of these schema-related Map's values is a List containing the names of Tables for which capture should be disabled (every Table should thus belong to the provided Data Connection)
      * @throws CDCMonitoringCommandException
      *          if the Request or data connection have not been found or if executing the capture failed
      */
     void disableCDCTableCapture(Controller modelController, String strRequest, String strServer, Map<String, Map<String, List<String>>> tableList) throws CDCMonitoringCommandException;
}
