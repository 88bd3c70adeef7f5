/*
 * Runs request-level actions against a model controller: listing the distinct schemas of a
 * request's distribution source tables, and queuing start or stop commands on that request's
 * controller. Start and stop both load the request controller by name, read its status, and queue
 * a command only when that status allows it, so repeated calls add nothing rather than queue a
 * second command.
 */
package com.melrotra.cdclistener.client.monitoring.command.dataflow;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.RequestController;
import omnienterprise.client.generic.status.RequestStatus;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Table;

public class CDCMonitoringDataFlowCommandImpl implements CDCMonitoringDataFlowCommand {

	@Override
	public List<String> getSourceTableSchemas(Controller modelController, String strRequest)
			throws CDCMonitoringCommandException {

		ModelUtil objModel = modelController.getModel();

		Request request = objModel.findInRequest(strRequest);

		Collection<Table> distSourceTables = objModel.getDistSourceTables(request.getDistribution());

		List<String> schemas = new ArrayList<>();

		// Keeps each schema once, in the order it was first seen; tables in schemas A, B, A give
		// [A, B].
		for (Table table : distSourceTables) {

			if (!schemas.contains(table.getSchema())) {

				schemas.add(table.getSchema());

			}

		}

		return schemas;

	}

	@Override
	public void startCDCRequest(Controller modelController, String strRequest, boolean resume)
			throws CDCMonitoringCommandException {

		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController,
				strRequest);

		// A start is queued unless the status reads exactly 2, so a partially running request (for
		// example status 1) still gets a start command.
		if (!isRequestRunning(requestController.getStatus())) {

			RequestController.StartCommand startRequestCommand;

			// The caller's resume flag is passed through only for synchronization requests; every
			// other request type starts with resume forced to false.
			if (isSynchronizationRequest(modelController.getModel(), strRequest)) {

				startRequestCommand = requestController.new StartCommand(null, resume);

			} else {

				startRequestCommand = requestController.new StartCommand(null, false);

			}

			startRequestCommand.queue();

		}

	}

	@Override
	public void stopCDCRequest(Controller modelController, String strRequest) throws CDCMonitoringCommandException {

		RequestController requestController = CDCModelControllerLoader.loadRequestController(modelController,
				strRequest);

		// Any positive status allows a stop, so this covers both partly and fully running
		// requests.
		if (isRequestPartiallyRunning(requestController.getStatus())) {

			RequestController.StopCommand stopRequestCommand;

			stopRequestCommand = requestController.new StopCommand();

			stopRequestCommand.queue();

		}

	}

	private boolean isSynchronizationRequest(ModelUtil modelUtil, String strRequest) {

		Request objRequest = modelUtil.findInRequest(strRequest);

		// A request name not found in the model yields false, so resume is dropped for it.
		if ((objRequest != null) && (objRequest.getTypeCode() == 2)) // If
			// SYNCHRONIZATION
			return true;
		else
			return false;

	}

	private boolean isRequestRunning(RequestStatus requestStatus) {

		return (requestStatus.getIsActive() == 2);

	}

	private boolean isRequestPartiallyRunning(RequestStatus requestStatus) {

		return (requestStatus.getIsActive() > 0);

	}

}
