/*
 * Serializable response payload reporting whether the setup is RAC, plus its ASM groups.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class RacAsmGroupList implements ResponsePayLoad{
	private static final long serialVersionUID = -7442364352704824880L;
	/**
	 * Lombok names this boolean's accessors isRAC() and setRAC().
	 */
	private boolean isRAC;
	private List<RacAsmGroup> asmGroups;
	public RacAsmGroupList() {
		
	}
	
	public RacAsmGroupList(boolean isRAC, List<RacAsmGroup> asmGroups) {
		this.isRAC = isRAC;
		this.asmGroups = asmGroups;
	}
}
