/*
 * Mutable holder of alert consumer settings that is passed to CDCAlertConsumerFactory. with runs a
 * lambda that sets the public fields and returns the same object, so calls can be chained.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import java.util.function.Consumer;

public class CDCAlertConsumerFactoryParamBuilder {

	private static final CDCAlertConsumerFactoryParamBuilder instance = new CDCAlertConsumerFactoryParamBuilder();
	
	public CDCAlertConsumerType alertStoreType ;
	public String modelName;
	public String projectId;
	public String dbStorageLocation;
	public int dbFetchLimit;
	public String level;
    
	
	/**
	 * Always returns one shared object, so values set by one caller remain for the next.
	 */
	public static CDCAlertConsumerFactoryParamBuilder getInstance() {
		return instance;
	}

	public CDCAlertConsumerFactoryParamBuilder with(Consumer<CDCAlertConsumerFactoryParamBuilder> fn) {
		fn.accept(this);
		return this;
	}
}
