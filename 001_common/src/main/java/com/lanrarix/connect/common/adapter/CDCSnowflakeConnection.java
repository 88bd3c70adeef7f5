/*
 * Holds a Snowflake target's URL and connection parameters. Two instances are equal when their
 * URLs are equal, and the hash uses the URL alone, so the parameters play no part in map or set
 * lookups.
 */
package com.lanrarix.connect.common.adapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This class represents connection to Snowflake target database
 */
public class CDCSnowflakeConnection {
    protected String url;
    protected HashMap<String, String> connectionsParameters= new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getConnectionsParameters() {
        return connectionsParameters;
    }

    public void setConnectionsParameters(Map<String, String> connectionsParameters) {
        // The setter copies the given map, but the getter returns the internal map itself, so
        // changes through the getter are kept.
        this.connectionsParameters = new HashMap<String, String>(connectionsParameters);
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof CDCSnowflakeConnection)) return false;
        CDCSnowflakeConnection obj = (CDCSnowflakeConnection) o;

        return obj.getUrl().equals(this.getUrl());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.url);
    }
}
