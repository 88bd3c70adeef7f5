/*
 * Keeps one shared registry that maps each alert consumer type to a function creating that
 * consumer. addFactoryType registers a function. getAlertConsumer reads the type from a parameter
 * builder and applies the matching function to that builder. A type must be registered before it
 * is requested.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCAlertConsumerFactory {

  private final Logger LOG = LoggerFactory.getLogger(CDCAlertConsumerFactory.class);
  private static final CDCAlertConsumerFactory instance = new CDCAlertConsumerFactory();
  /**
   * Static, so registrations are visible through every caller; registering the same type again
   * replaces the earlier function.
   */
  private static final Map<CDCAlertConsumerType, Function<CDCAlertConsumerFactoryParamBuilder, CDCAbstractAlertConsumer>> factoryMethodMap = new HashMap<>();


  public static CDCAlertConsumerFactory getInstance() {
    return instance;
  }

  public CDCAbstractAlertConsumer getAlertConsumer(CDCAlertConsumerFactoryParamBuilder alertStoreParam){
    CDCAbstractAlertConsumer alertStore = null;
    Function<CDCAlertConsumerFactoryParamBuilder, CDCAbstractAlertConsumer> fn =  factoryMethodMap.get(alertStoreParam.alertStoreType);
    if ( fn != null) {
      LOG.info(String.format("create alert consumer from custom method for %s",
         alertStoreParam.alertStoreType));
      alertStore = fn.apply(alertStoreParam);

    } else {
      // An unregistered type fails here with IllegalArgumentException instead of returning null.
      throw new IllegalArgumentException(String.format("unknown alert type: %s",alertStoreParam.alertStoreType));
    }
    return alertStore;
  }



  public void addFactoryType( CDCAlertConsumerType consumerType, Function<CDCAlertConsumerFactoryParamBuilder, CDCAbstractAlertConsumer>  fn ) {

    factoryMethodMap.put(consumerType, fn);

  }

}
