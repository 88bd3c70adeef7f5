/*
 * Discovers Connector implementations through the Java ServiceLoader, asks each one for its data
 * source names and keeps a name-to-connector map that the static lookup methods read. The map is
 * filled when getInstance first runs, and the lookups find nothing before that.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.dataengine.common.DataEngineException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @ Locates the connector providers
 *
 */
public class ServiceLocator
{
	private static final Logger logger = LogManager.getLogger(ServiceLocator.class);

	/**
	 * Keyed by data source name; if two connectors report the same name, the one loaded later
	 * replaces the earlier entry.
	 */
	private static final Map<String,Connector> connectorProviderNames = new ConcurrentHashMap<String,Connector>();
	private volatile static ServiceLocator servicelocator = null;

	private ServiceLocator(){}
	//Make it as Singleton object
	public static ServiceLocator getInstance()throws DataEngineException
	{
		// The volatile field lets callers skip the lock once the instance has been published.
		if (null == servicelocator){
			synchronized(ServiceLocator.class){
				if (null == servicelocator){
					intialize();
					servicelocator = new ServiceLocator();
				}
			}
		}
		return servicelocator;
	}
	//Intialize Connector Provider and DataSources
	private static void intialize() throws DataEngineException
	{
		ServiceLoader<Connector> connectorProviders = ServiceLoader.load(Connector.class);
		List<ConnectorMessage> messages;
		try
		{
			// Each connector gets fresh lists, and the messages it reports are not kept.
			for (Connector connector : connectorProviders){
				List<String> dataSource = new ArrayList<String>();
				messages= new ArrayList<ConnectorMessage>();;
				try
				{
					connector.getDataSources(dataSource,messages);
				}
				catch(Exception e)
				{
					logger.error("Could not list data sources of connector " + connector.getClass().getName(), e);
					continue;
				}
				for(String dataSourceName:dataSource)
					connectorProviderNames.put(dataSourceName,connector);
			}
		}
		catch(Exception e)
		{
			logger.error("Could not load connector providers", e);
		}
	}

	/**
	 * Returns a new array of the current names, in the map's key-set order, which is not sorted.
	 */
	public synchronized static String[] getDataSources(){
		if(connectorProviderNames==null){
			return new String[]{};
		}
		Set<String> aSet = connectorProviderNames.keySet();
  	    String[] array = aSet.toArray(new String[aSet.size()]);
	    return array;
	}

	public synchronized static boolean hasConnectorProviders()
	{
		if(connectorProviderNames==null)
			return false;
		if(connectorProviderNames.size()==0)
			return false;
		return true;
	}

	public synchronized static boolean containsConnectorProviders(String connectorName)
	{
		// A null name or an empty map both answer false without a lookup.
		if(connectorName!=null && hasConnectorProviders()){
			if(!connectorProviderNames.containsKey(connectorName)){
				return false;
			}
			return true;
		}
		return false;
	}

	public synchronized static Connector getConnectorProvider(String connectorName)
	{

		if(!containsConnectorProviders(connectorName)){
			return null;
		}
		return connectorProviderNames.get(connectorName);
	}


}//end of Service Locator
