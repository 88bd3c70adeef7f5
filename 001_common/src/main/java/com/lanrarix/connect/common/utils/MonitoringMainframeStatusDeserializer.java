/*
 * Maps a JSON value to a MonitoringMainframeStatusEnum constant by comparing the value's text with
 * each constant's status value in declaration order; text that matches none gives UNKNOWN.
 */
package com.lanrarix.connect.common.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.lanrarix.connect.common.model.monitoring.mainframestatus.MonitoringMainframeStatusEnum;

import java.io.IOException;

public class MonitoringMainframeStatusDeserializer extends JsonDeserializer<MonitoringMainframeStatusEnum> {
  @Override
  public MonitoringMainframeStatusEnum deserialize(final JsonParser jp, final DeserializationContext ctxt)
      throws IOException {

    final String actualStatus = jp.getValueAsString();
    for (final MonitoringMainframeStatusEnum mainframeStatus : MonitoringMainframeStatusEnum.values()) {
      // The match is exact and case-sensitive, and the first equal constant wins.
      if (mainframeStatus.getStatusValue().equals(actualStatus)) {
        return mainframeStatus;
      }
    }
    // Unmatched text, such as a status the enum does not list, gives UNKNOWN rather than an error.
    return MonitoringMainframeStatusEnum.UNKNOWN;
  }
}
