/*
 * Keys for the alert consumer factory; only one kind exists.
 */
package com.melrotra.cdclistener.client.monitoring.util;

public enum CDCAlertConsumerType {

	HTTP_REST_CLIENT;
}
