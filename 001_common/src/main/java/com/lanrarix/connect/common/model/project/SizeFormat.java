/*
 * Ties each size unit to its multiplier, e.g. MILLION to 1000000; the getter is package-private.
 */
package com.lanrarix.connect.common.model.project;

public enum SizeFormat {
	HUNDRED(100), THOUSAND(1000), MILLION(1000000);
	
	private final int unitMultiplier;
	SizeFormat(int unitMultiplier) {
		this.unitMultiplier = unitMultiplier;
	}
	
	int getUnitMultiplier(){
		return unitMultiplier;
	}
}
