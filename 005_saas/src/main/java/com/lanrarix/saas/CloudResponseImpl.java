/*
 * Stores the given payload unchanged and returns it; a null payload stays null.
 */
package com.lanrarix.saas;

import java.io.Serializable;

public class CloudResponseImpl implements CloudResponse {

	private Serializable payload ;

	public CloudResponseImpl(Serializable payload){
		this.payload = payload;
	}
	
	@Override
	public Serializable getPayload() {
		return this.payload;
	}

}
