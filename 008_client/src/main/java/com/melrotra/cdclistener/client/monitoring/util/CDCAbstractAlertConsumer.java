/*
 * Single type joining the alert and command trace interfaces, which CDCAlertConsumerFactory
 * produces.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import omnienterprise.client.generic.api.AlertIF;
import omnienterprise.client.generic.api.CommandTraceIF;

public interface CDCAbstractAlertConsumer extends AlertIF, CommandTraceIF {
}
