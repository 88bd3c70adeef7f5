/*
 * Names three time units: seconds, minutes and hours.
 */
package com.lanrarix.connect.common.model.project;

public enum TimeFormat {
  SECONDS,
  MINUTES,
  HOURS;
}
