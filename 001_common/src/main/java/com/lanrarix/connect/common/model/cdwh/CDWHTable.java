/*
 * Describes a target table, the source table mapped to it, whether it is journaled, and its
 * columns.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CDWHTable implements Serializable {

	private static final long serialVersionUID = 3714347204924213299L;

	private String targetTableName;
	private String mappedSourceTableName;
	private boolean isJournaled;

	/**
	 * Hand-written so these accessors carry the IsJournaled names; Lombok's own naming for a
	 * boolean field called isJournaled drops the is prefix.
	 */
	public void setIsJournaled(boolean isJournaled){
		this.isJournaled = isJournaled;
	}

    public boolean getIsJournaled(){
    	return isJournaled;
	}

	private List<CDWHColumn> columns;

}
