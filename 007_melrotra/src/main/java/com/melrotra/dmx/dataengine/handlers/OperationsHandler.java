/*
 * Routes each engine request to the handler for its named operation and returns that handler's
 * response, turning any thrown exception or error into an error response. Connector, connection,
 * channel, field and I/O operations go to static handler methods that keep their state on the
 * request. Reads, messages, writes and rejected records go to the ReadHandler and WriteHandler
 * this object owns, so their results persist between calls on the same instance. READMESSAGES
 * returns the message stored by the latest READDATARECORDS, and GETREJECTEDRECORDS returns the
 * rejects saved by the latest WRITEDATARECORDS.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataConnectorOperations;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;
import com.melrotra.dmx.dataengine.impl.ResponseImpl;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OperationsHandler
{

	private static final Logger logger = LogManager.getLogger(OperationsHandler.class);
	/**
	 * Lives as long as this object, so the rejects from one write call can be fetched by a later
	 * GETREJECTEDRECORDS call.
	 */
	private WriteHandler write = null;
	/**
	 * Lives as long as this object, so READMESSAGES can return the message left by the previous
	 * read.
	 */
	private ReadHandler read = null;

	public OperationsHandler()
	{
		write = new WriteHandler();
		read = new ReadHandler();
	}

	public IResponse performOperations(IRequest request)
	{
		IResponse responseImpl=new ResponseImpl();
		// A null request or a missing operation name ends here, before any lookup.
		if (!isValidRequest(request)) {
			return ResponseFormatter.responseForInvalidRequest();
		}
		String requestOperation = request.getOperationName();
		try
		{
			if (!DataConnectorOperations.contains(requestOperation)){
				return ResponseFormatter.responseForErrorMessage(requestOperation,
						DataUtility.getMessageFromProperty("DC-111"));
			}
			// valueOf needs the exact constant spelling, so the name is trimmed and upper-cased
			// with the root locale; for example " getVersion " becomes GETVERSION.
			requestOperation = requestOperation.trim().toUpperCase(Locale.ROOT);
			DataConnectorOperations selectedOperation = DataConnectorOperations.valueOf(requestOperation);
			switch(selectedOperation)
			{
				case  GETVERSION :
					responseImpl=ConnectorHandler.getConnectorVersionInfo(request);
					break;
				case  GETCONNECTORPARAMETERMETADATA :
					responseImpl=ConnectorHandler.getConnectorParameterMetadata(request);
					break;
				case  GETDATASOURCES :
					responseImpl=ConnectorHandler.getDataSources(request);
					break;

				case  GETCONNECTION:
					responseImpl=ConnectionHandler.makeConnection(request);
					break;
				case  GETSOURCECAPABILITIES:
					responseImpl=ConnectionHandler.getSourceCapabilites(request);
					break;
				case  GETTARGETCAPABILITIES:
					responseImpl=ConnectionHandler.getTargetCapabilities(request);
					break;
				case  GETCONNECTIONINFO:
					responseImpl=ConnectionHandler.getConnectionInfo(request);
					break;
				case  LISTOBJECTS:
					responseImpl=ListObjectHandler.listObjects(request);
					break;

				case  CREATEOBJECT:
					responseImpl=ConnectionHandler.createObject(request);
					break;

				case CREATEINPUTCHANNEL:
					responseImpl=InputChannelHandler.createInputChannel(request);
					break;

				case CHECKOBJECTCREATION:
					responseImpl=ConnectionHandler.checkObjectCreation(request);
					break;

				case CREATEOUTPUTCHANNEL:
					responseImpl=OutputChannelHandler.createOutputChannel(request);
					break;
				case CLOSECONNECTION:
					responseImpl=ConnectionHandler.closeConnection(request);
					break;
				case GETPARAMETERS:
					responseImpl=ParameterHandler.getParameter(request);
					break;

				case GETFIELDS:
					responseImpl=FieldsHandler.getFields(request);
					break;

				case INITIALIZEIO:
					responseImpl=InitiateIOHandler.initiateIO(request);
					break;

				case IOCLOSE:
					responseImpl=CloseHandler.ioClose(request);
					break;

				// Returns what the last read stored rather than reading again, so it only carries
				// a result after a READDATARECORDS call on this instance.
				case READMESSAGES:
					responseImpl = read.getMessage();
					break;

				case READDATARECORDS:
					responseImpl=read.read(request);
					break;

				case WRITEDATARECORDS:
					responseImpl= write.write(request);
					break;

				case GETREJECTEDRECORDS:
					responseImpl= write.getRejectedRecordResponse(request);
					break;

				// Reached only for an enum constant that has no case above.
				default:
					responseImpl = ResponseFormatter.responseForErrorMessage(requestOperation,
							"INVALID OPERATION / OPERATION NOT SUPPORTED");
					break;

			}
			return responseImpl;
		}
		catch(RuntimeException e)
		{
			// Unchecked exceptions, including one thrown by valueOf for an unmatched name, always
			// print their stack trace; other Throwables print only as DataUtility decides, and
			// both paths return an error response with the exception text.
			e.printStackTrace();
			return ResponseFormatter.responseForErrorMessage(requestOperation, e.toString());
		}
		catch(Throwable error)
		{
			 DataUtility.printStackTraceIfNeeded(error);
			return ResponseFormatter.responseForErrorMessage(requestOperation,error.toString());
		}

	}


	/**
	 * Checks only for nulls; whether the name is a known operation is decided in
	 * performOperations.
	 */
	private boolean isValidRequest(IRequest request){

		if(request ==null){
			return false;
		}
		if(request.getOperationName()==null){
			return false;
		}
		return true;
	}
}
