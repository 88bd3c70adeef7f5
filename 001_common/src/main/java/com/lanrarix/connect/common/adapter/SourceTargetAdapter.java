/*
 * Holds a host name and DBMS name pair, compared by value, so that pairs can be matched or used as
 * keys in hash-based collections.
 */
package com.lanrarix.connect.common.adapter;

import org.apache.commons.lang3.builder.HashCodeBuilder;

class SourceTargetAdapter {

	private String hostName;
	private String dbmsName;
	
	public SourceTargetAdapter(String hostName, String dbmsName) {
		this.hostName = hostName;
		this.dbmsName = dbmsName;
	}
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public String getDbmsName() {
		return dbmsName;
	}
	
	public void setDbmsName(String dbmsName) {
		this.dbmsName = dbmsName;
	}
	
	@Override
	public boolean equals(Object object)
    {
		// This also returns false for null, since instanceof is false for null.
		if (!(object instanceof SourceTargetAdapter)) {
			return false;
		}
		
		SourceTargetAdapter obj = (SourceTargetAdapter) object;
        return this.dbmsName.equals(obj.getDbmsName())	&& this.hostName.equals(obj.getHostName());
    }
	
	@Override
    public int hashCode()
    {
        // The hash uses the same two fields as equals, so equal pairs always hash alike.
        return new HashCodeBuilder(17, 31).append(dbmsName).append(hostName).toHashCode();
    }
}
