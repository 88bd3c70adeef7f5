/*
 * Gives controllers a shared default method that reads an optional integer request timeout from
 * the x-precisely-connect-timeout header.
 */
package com.lanrarix.connect.hub.jobcontroller.controller;

import java.util.Map;
import java.util.Optional;

public interface AbstractController {
  default Optional<Integer> getTimeout(Map<String, String> headers) {
    final String TimeoutHeaderKey = "x-precisely-connect-timeout";
    String timeoutVal = headers.get(TimeoutHeaderKey);
    if (timeoutVal == null) {
      // If the exact key is missing, a case-insensitive scan still finds a header sent as, for
      // example, X-Precisely-Connect-Timeout, and the first match wins.
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        if (TimeoutHeaderKey.equalsIgnoreCase(entry.getKey())) {
          timeoutVal = entry.getValue();
          break;
        }
      }
    }
    if(timeoutVal != null) {
      // A non-numeric value such as "abc" makes parseInt throw NumberFormatException.
      return Optional.of(Integer.parseInt(timeoutVal));
    }

    return Optional.empty();
  }
}
