/*
 * Splits a map of per-key results into a success map and a failure map by looking at each value's
 * text, so callers can read the two groups separately.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PrepareUserDBResponse implements ResponsePayLoad {

	private static final long serialVersionUID = 4294537011859330150L;
	private Map<String, String> successMap = new HashMap<>();
	private Map<String, String> failureMap = new HashMap<>();
	
	// Entries whose value contains "Error" are treated as failures, all others as successes
	public PrepareUserDBResponse (Map<String, String> responseFromOnPrem) {
		if(responseFromOnPrem !=null && !responseFromOnPrem.isEmpty()) {
			responseFromOnPrem.forEach((key,value) ->{
				// The check is case-sensitive: "Connection Error" goes to failureMap, while
				// "error" or "OK" go to successMap; a null value throws NullPointerException here.
				if(value.contains("Error")) {
					failureMap.put(key, value);
				}
				else {
					successMap.put(key, value);
				}
			});
		}else {
			// Null input and empty input both end here, so a constructed response always came from
			// at least one entry.
			throw new NullPointerException("Null/Empty response is not supported");
		}
		
	}
}
