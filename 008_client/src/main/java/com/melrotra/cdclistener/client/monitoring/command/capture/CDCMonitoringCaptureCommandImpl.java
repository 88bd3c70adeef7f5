package com.melrotra.cdclistener.client.monitoring.command.capture;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.RequestController;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Server;
import omnienterprise.meta2.model.generated.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the CDCMonitoringCaptureCommand Interface 
 *
 */
public class CDCMonitoringCaptureCommandImpl implements CDCMonitoringCaptureCommand {
	
	protected static final Logger LOG = LoggerFactory.getLogger(CDCMonitoringCaptureCommandImpl.class);

	/**
	 * Enables capture on the whole Request, then polls until every source table of its
	 * distribution reports capture on, or until the deadline passes.
	 */
	@Override
	public void enableCDCCapture(Controller modelController, String strRequest) throws CDCMonitoringCommandException {
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		
		// Enable capture for the specified Request
		RequestController.EnableCaptureCommand enableCaptureCommand = requestController.new EnableCaptureCommand();
		enableCaptureCommand.exec();		// Activate Request capture
		try {
			// Waiting for the command to finish is not enough, because the per-table status can
			// still lag behind. The polling loop below covers that gap.
			enableCaptureCommand.waitCompleted();
		} catch (InterruptedException e) {
			LOG.error("Error while enabling CDC Capture for " + strRequest, e.getCause());
			// An interrupt during the wait is wrapped in a CDCMonitoringCommandException, so
			// callers see a single exception type.
			throw new CDCMonitoringCommandException("Error while enabling CDC Capture for " + strRequest, e);
		}
		
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		
		// Get source Tables for the Request
		Collection<Table> distSourceTables = objModel.getDistSourceTables(request.getDistribution());

		// Initialize loop for waiting the capture to be enabled on each Table with a given delay
		long startTime = System.currentTimeMillis();
		long distSourceTablesSize = distSourceTables.size();
		boolean tablesCaptureEnabled = false;
		while (!tablesCaptureEnabled) {
			// The deadline grows with the table count: 3 source tables give 15000 ms × 3 = 45 s
			// before the call fails.
			if (System.currentTimeMillis() - startTime > 15000L * distSourceTablesSize) {
				LOG.error("An error happened while enabling capture: the process took too long or an error occurred. Please check the alerts.");
				throw new CDCMonitoringCommandException("An error happened while enabling capture: the process took too long or an error occurred. Please check the alerts.");
			}
			
			// Assume the tables are done, then let any table still lacking capture reset the flag
			// for another pass.
			tablesCaptureEnabled = true;
			for (Table t : distSourceTables) {
				// There is no null check here, so every distribution source table is expected to
				// have a status.
				if (!requestController.getStatus().getTableStatus(t).getCapture())
					tablesCaptureEnabled = false;
			}
			
			try {
				// Polls every 10 ms. An interrupted sleep restores the interrupt status and ends the
				// wait with a CDCMonitoringCommandException.
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				LOG.warn("Sleep failed");
				Thread.currentThread().interrupt();
				throw new CDCMonitoringCommandException("Interrupted while enabling CDC Capture for " + strRequest, e);
			}
		}
	}

	/**
	 * Mirror of enableCDCCapture. It waits until no source table of the distribution still reports
	 * capture on.
	 */
	@Override
	public void disableCDCCapture(Controller modelController, String strRequest) throws CDCMonitoringCommandException{
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		
		// Disable capture for the specified Request
		RequestController.DisableCaptureCommand disableCaptureCommand = requestController.new DisableCaptureCommand();
		disableCaptureCommand.exec();
		try {
			disableCaptureCommand.waitCompleted();
		} catch (InterruptedException e) {
			LOG.error("Error while disabling CDC Capture for " + strRequest, e.getCause());
			throw new CDCMonitoringCommandException("Error while disabling CDC Capture for " + strRequest, e);
		}
		
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		
		// Get source Tables for the Request
		Collection<Table> distSourceTables = objModel.getDistSourceTables(request.getDistribution());

		// Initialize loop for waiting the capture to be disabled on each Table with a given delay
		long startTime = System.currentTimeMillis();
		long distSourceTablesSize = distSourceTables.size();
		boolean tablesCaptureDisabled = false;
		while (!tablesCaptureDisabled) {
			// Same deadline rule: 15 s per source table.
			if (System.currentTimeMillis() - startTime > 15000L * distSourceTablesSize) {
				LOG.error("An error happened while disabling capture: the process took too long or an error occurred. Please check the alerts.");
				throw new CDCMonitoringCommandException("An error happened while disabling capture: the process took too long or an error occurred. Please check the alerts.");
			}
			
			tablesCaptureDisabled = true;
			for (Table t : distSourceTables) {
				if (requestController.getStatus().getTableStatus(t).getCapture())
					tablesCaptureDisabled = false;
			}
			
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				LOG.warn("Sleep failed");
				Thread.currentThread().interrupt();
				throw new CDCMonitoringCommandException("Interrupted while disabling CDC Capture for " + strRequest, e);
			}
		}
	}
	
	@Override
	public void enableCDCDataConnectionTablesCapture(Controller modelController, String strRequest, List<String> arlServers) throws CDCMonitoringCommandException {
		// A null or empty server list is rejected before any controller is loaded.
		if ((arlServers == null) || (arlServers.size() == 0)) {
			LOG.error("Unable to enable CDC Table Capture. Invalid Data Connection list: null or empty");
			throw new CDCMonitoringCommandException("Unable to enable CDC Table Capture. Invalid Data Connection list: null or empty");
		}

		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		
		ArrayList<Table> tableArrayList = new ArrayList<>();

		// Build table list
		for (String serverName : arlServers) {
			Server server = objModel.findInServer(serverName);

			// Appends each server's source tables within this Request's distribution. Listing a
			// server twice adds its tables twice.
			for (Iterator<Table> iterator = objModel.getSourceTables(request.getDistribution(), server); iterator.hasNext();) {
				Table table = iterator.next();
				tableArrayList.add(table);
			}
		}

		enableTableListCapture(requestController, tableArrayList);
	}
	
	@Override
	public void disableCDCDataConnectionTablesCapture(Controller modelController, String strRequest, List<String> arlServers) throws CDCMonitoringCommandException {
		if ((arlServers == null) || (arlServers.size() == 0)) {
			LOG.error("Unable to disable CDC Table Capture. Invalid Data Connection list: null or empty");
			throw new CDCMonitoringCommandException("Unable to disable CDC Table Capture. Invalid Data Connection list: null or empty");
		}
			
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		
		ArrayList<Table> tableArrayList = new ArrayList<>();

		// Build table list
		for (String serverName : arlServers) {
			Server server = objModel.findInServer(serverName);

			for (Iterator<Table> iterator = objModel.getSourceTables(request.getDistribution(), server); iterator.hasNext();) {
				Table table = iterator.next();
				tableArrayList.add(table);
			}
		}

		disableTableListCapture(requestController, tableArrayList);
	}
	
	@Override
	public void enableCDCTableCapture(Controller modelController, String strRequest, String strServer, Map<String, Map<String, List<String>>> arlTables) throws CDCMonitoringCommandException {
		// Only a null or empty map is rejected here. Names that match nothing yield an empty table
		// list, which is still sent to the capture command.
		if ((arlTables == null) || (arlTables.size() == 0)) {
			LOG.error("Unable to enable CDC Table Capture Debug. Invalid Table Map: null or empty");
			throw new CDCMonitoringCommandException("Unable to enable CDC Table Capture Debug. Invalid Table Map: null or empty");
		}
		
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		// Tables are selected from the Request's distribution, so names outside it are dropped
		// without error.
		enableTableListCapture(requestController, buildTableList(modelController, strRequest, strServer, arlTables));
	}
	
	@Override
	public void enableCDCTableCapture(Controller modelController, String strRequest, String strServer, List<String> arlTables) throws CDCMonitoringCommandException {
		if ((arlTables == null) || (arlTables.size() == 0)) {
			LOG.error("Unable to enable CDC Table Capture Debug. Invalid Table list: null or empty");
			throw new CDCMonitoringCommandException("Unable to enable CDC Table Capture Debug. Invalid Table list: null or empty");
		}
		
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		enableTableListCapture(requestController, buildTableList(modelController, strRequest, strServer, arlTables));
	}
 	
	@Override
	public void disableCDCTableCapture(Controller modelController, String strRequest, String strServer, Map<String, Map<String, List<String>>> arlTables) throws CDCMonitoringCommandException {
		if ((arlTables == null) || (arlTables.size() == 0)) {
			LOG.error("Unable to disable CDC Table Capture Debug. Invalid Table Map: null or empty");
			throw new CDCMonitoringCommandException("Unable to disable CDC Table Capture Debug. Invalid Table Map: null or empty");
		}
		
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		disableTableListCapture(requestController, buildTableList(modelController, strRequest, strServer, arlTables));
	}
	
	@Override
	public void disableCDCTableCapture(Controller modelController, String strRequest, String strServer, List<String> arlTables) throws CDCMonitoringCommandException {
		if ((arlTables == null) || (arlTables.size() == 0)) {
			LOG.error("Unable to disable CDC Table Capture Debug. Invalid Table list: null or empty");
			throw new CDCMonitoringCommandException("Unable to disable CDC Table Capture Debug. Invalid Table list: null or empty");
		}
		
		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController, strRequest);
		disableTableListCapture(requestController, buildTableList(modelController, strRequest, strServer, arlTables));
	}
	
	/**
	 * Builds a collection of Tables from a catalog / schema / Table names map
	 * @param modelController
	 * @param strRequest
	 * @param strServer
	 * @param arlTables
	 * @return the collection of Tables to be processed
	 */
	private ArrayList<Table> buildTableList(Controller modelController, String strRequest, String strServer, Map<String, Map<String, List<String>>> arlTables) {
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		Collection<Table> distSourceTables = objModel.getDistSourceTables(request.getDistribution());
		
		ArrayList<Table> tableArrayList = new ArrayList<>();
		for (Table t : distSourceTables) {
			// Two criterias for selecting the Table: it should belong to the map of tables provided as a parameter and be in the provided server (data connection)
			if (t.getServer().getLabel().equals(strServer)) {
				Map<String, List<String>> schemas;
				// A table with no catalog is looked up under the "" key. Callers must put
				// catalog-less tables under that key.
				if (t.getCatalog() == null) {
					schemas = arlTables.get("");
				}
				else {
					schemas = arlTables.get(t.getCatalog());
				}
				if (schemas != null) {
					// Schema and table names must match exactly, since lookups use equals
					// semantics.
					List<String> tables = schemas.get(t.getSchema());
					if ((tables != null) && tables.contains(t.getTable()))
						tableArrayList.add(t);
				}
			}
		}
		// Keeps only tables that are in the distribution, under strServer, and named in the map.
		// The result may be empty.
		return tableArrayList;
	}
	
	/**
	 * Builds a collection of Tables from an arraylist of Tables names
	 * @param modelController
	 * @param strRequest
	 * @param strServer
	 * @param arlTables
	 * @return the collection of Tables to be processed
	 */
	private ArrayList<Table> buildTableList(Controller modelController, String strRequest, String strServer, List<String> arlTables) {
		ModelUtil objModel = modelController.getModel();
		Request request = objModel.findInRequest(strRequest);
		Collection<Table> distSourceTables = objModel.getDistSourceTables(request.getDistribution());
		
		ArrayList<Table> tableArrayList = new ArrayList<>();
		for (Table t : distSourceTables) {
			// Two criterias for selecting the Table: it should belong to the list of tables provided as a parameter and be in the provided server (data connection)
			if (arlTables.contains(t.getName()) && t.getServer().getLabel().equals(strServer)) {
				tableArrayList.add(t);
			}
		}
		return tableArrayList;
	}
	
	
	/**
	 * Enables the capture for a given list of Tables within a given Request
	 * 
	 * @param requestController
	 *          the Request Controller on which the Capture should be enabled
	 * @param tableArrayList
	 *          the list of Table objects for which the Capture should be enabled
	 */
	private void enableTableListCapture(RequestController requestController, List<Table> tableArrayList) throws CDCMonitoringCommandException {
		// Enable the capture on the provided Table list
		RequestController.EnableCaptureCommand enableCaptureCommand = requestController.new EnableCaptureCommand(tableArrayList.toArray(new Table[tableArrayList.size()]));
		// The command is built with only the selected tables, not the whole Request.
		enableCaptureCommand.exec();
		try {
			enableCaptureCommand.waitCompleted();
		} catch (InterruptedException e) {
			LOG.error("Error while enabling CDC Table Capture for " + requestController.getRequest().getLabel(), e.getCause());
			throw new CDCMonitoringCommandException("Error while enabling CDC Table Capture for " + requestController.getRequest().getLabel(), e);
		}

		// Initialize loop for waiting the capture to be enabled on each Table with a given delay
		long startTime = System.currentTimeMillis();
		long tableArrayListSize = tableArrayList.size();
		boolean tablesCaptureEnabled = false;
		while (!tablesCaptureEnabled) {
			// Deadline is 15 s per table. For example, 2 tables allow 30 s.
			if (System.currentTimeMillis() - startTime > 15000L * tableArrayListSize) {
				LOG.error("An error happened while enabling capture: the process took too long or an error occurred. Please check the alerts.");
				throw new CDCMonitoringCommandException("An error happened while enabling capture: the process took too long or an error occurred. Please check the alerts.");
			}
			
			tablesCaptureEnabled = true;
			for (Table t : tableArrayList) {
				// A table with no status counts as done, so it never holds up the loop.
				if ((requestController.getStatus().getTableStatus(t) != null) && !requestController.getStatus().getTableStatus(t).getCapture()) {
					tablesCaptureEnabled = false;
				}
			}
			
			// Short wait as the processing of the enable capture takes time 
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				LOG.warn("Sleep failed");
				Thread.currentThread().interrupt();
				throw new CDCMonitoringCommandException("Interrupted while enabling CDC Table Capture for " + requestController.getRequest().getLabel(), e);
			}
		}
	}
	
	/**
	 * Disables the capture for a given list of Tables within a given Request
	 * 
	 * @param requestController
	 *          the Request Controller on which the Capture should be disabled
	 * @param tableArrayList
	 *          the list of Table objects for which the Capture should be disabled
	 */
	private void disableTableListCapture(RequestController requestController, List<Table> tableArrayList) throws CDCMonitoringCommandException {
		// Disable Capture for the provided Table list
		RequestController.DisableCaptureCommand disableCaptureCommand = requestController.new DisableCaptureCommand(tableArrayList.toArray(new Table[tableArrayList.size()]));
		disableCaptureCommand.exec();
		try {
			disableCaptureCommand.waitCompleted();
		} catch (InterruptedException e) {
			LOG.error("Error while disabling CDC Table Capture for " + requestController.getRequest().getLabel(), e.getCause());
			throw new CDCMonitoringCommandException("Error while disabling CDC Table Capture for " + requestController.getRequest().getLabel(), e);
		}

		// Initialize loop for waiting the capture to be disabled on each Table with a given delay
		long startTime = System.currentTimeMillis();
		long tableArrayListSize = tableArrayList.size();
		boolean tablesCaptureDisabled = false;
		while (!tablesCaptureDisabled) {
			// Same rule: 15000 ms per table in the list.
			if (System.currentTimeMillis() - startTime > 15000L * tableArrayListSize) {
				LOG.error("An error happened while disabling capture: the process took too long or an error occurred. Please check the alerts.");
				throw new CDCMonitoringCommandException("An error happened while disabling capture: the process took too long or an error occurred. Please check the alerts.");
			}
			
			tablesCaptureDisabled = true;
			for (Table t : tableArrayList) {
				// A table with no status counts as already disabled.
				if ((requestController.getStatus().getTableStatus(t) != null) && requestController.getStatus().getTableStatus(t).getCapture()) {
					tablesCaptureDisabled = false;
				}
			}
			
			// Short wait as the processing of the disable capture call takes time 
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				LOG.warn("Sleep failed");
				Thread.currentThread().interrupt();
				throw new CDCMonitoringCommandException("Interrupted while disabling CDC Table Capture for " + requestController.getRequest().getLabel(), e);
			}
		}
	}

}
