/*
 * Describes how one source column maps onto a target column, with its target type, size and
 * nullable and distribution-key flags, as a serializable Lombok bean.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

/**
 * CDWH column definition
 *
 *
 */
@Data
public class CDWHColumn implements Serializable {

	private static final long serialVersionUID = 7319292699802636092L;
	private String sourceColumnName;
	private boolean isColumnMapped;
	private String targetColumnName;
	private String targetDataType;
	private int jdbcDataType;
	/**
	 * Length and scale are primitives, so they read zero until set.
	 */
	private int length;
	private int scale;
	private boolean isNullable;
	private boolean isDistributionKey;
	
	/**
	 * These hand-written accessors keep the Is prefix in their names, such as setIsColumnMapped
	 * and getIsColumnMapped, for each of the three boolean flags.
	 */
	public void setIsColumnMapped(boolean isColumnMapped) {
		this.isColumnMapped = isColumnMapped;
	}
	public boolean getIsColumnMapped() { 
		return this.isColumnMapped;
	}
	
	public void setIsNullable(boolean isNullable) {
		this.isNullable = isNullable;
	}
	public boolean getIsNullable() {
		return this.isNullable;
	}
	
	public void setIsDistributionKey(boolean isDistributionKey) {
		this.isDistributionKey = isDistributionKey;
	}
	public boolean getIsDistributionKey() {
		return this.isDistributionKey;
	}
}
