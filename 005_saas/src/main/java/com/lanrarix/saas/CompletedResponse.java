/*
 * Async response that is already finished: it wraps the payload in a CloudResponseImpl at
 * construction.
 */
package com.lanrarix.saas;

import java.io.Serializable;

public class CompletedResponse implements CloudAsynchResponse {

	private CloudResponse cloudResponse;
	public CompletedResponse(Serializable response){

		cloudResponse = new CloudResponseImpl(response);
	}
    @Override
    public CloudResponse getCloudResponse() {  return cloudResponse;  }

	/**
	 * Always 0, AGENT_REQUEST_OK, and getCloudResponse here never throws.
	 */
	@Override
	public int getStatus()  { return AgentRequestStatus.AGENT_REQUEST_OK; }

}
