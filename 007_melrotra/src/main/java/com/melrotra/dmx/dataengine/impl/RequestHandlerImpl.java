/*
 * Answers each request by handing it to one OperationsHandler built in the constructor and
 * returning its result unchanged; the only other code prepares a log directory.
 */
package com.melrotra.dmx.dataengine.impl;

import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IRequestHandler;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.handlers.OperationsHandler;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * This class has only one public method doQuery(irequest) which returns
 * IResponse for each IRequest
 * 
 * The operations are done by OperationsHandler with performOperations(),
 * which returns the result
 */


public class RequestHandlerImpl implements IRequestHandler {

	private static final Logger logger = LogManager.getLogger(RequestHandlerImpl.class);
	/**
	 * Created once per handler and reused for every doQuery call, so the same OperationsHandler
	 * instance serves all requests sent through this object.
	 */
	private OperationsHandler operationshandler = null;

	public RequestHandlerImpl(){
		operationshandler = new OperationsHandler();
	}

	/**
	 * doQuery - Takes IRequest as input and returns IResponse
	 * 
	 * 
	 * performOperations() implemented in OperationsHandler Takes each
	 * IRequest as input and returns IResponse
	 * 
	 */
	@Override
	public IResponse doQuery(IRequest irequest) {
		IResponse response = operationshandler.performOperations(irequest);
		return response;
	}

	/**
	 * Builds the path user.home plus /logs/ and creates any missing directories, swallowing
	 * errors. The finally block writes the start-up debug line whether or not that succeeded.
	 */
	@SuppressWarnings("unused")
	private static void initLogging() {
		File homeLoggingDir = null;

		try {
			String homeLoggingPath = System.getProperty("user.home") + "/logs/";
			homeLoggingDir = new File(homeLoggingPath);
			if (homeLoggingDir.exists() == false)
			{
				homeLoggingDir.mkdirs();
			}
		} catch (Exception e) {
			// failing to create the log directory is not fatal
		} finally {
			try {
				logger.debug("[RequestHandlerImpl] : Starting...");
				homeLoggingDir = null;
			} catch (Exception e) {
				// ignore logging failures
			}
		}
	}
}
