/*
 * Pairs the source and target DbmsServer of one CDC dataflow. CDCProject2Network exposes a map of
 * these, keyed by string, after its host conversion.
 */
package com.lanrarix.connect.common.adapter;

import omnienterprise.meta2.network.generated.DbmsServer;

public class DbmsServerByCdcDataflowAdapter {

    private DbmsServer dbmsServerSource;
    private DbmsServer dbmsServerTarget;

    /**
     * Leaves both servers null until the setters are called.
     */
    public DbmsServerByCdcDataflowAdapter(){

    }
    public DbmsServerByCdcDataflowAdapter(DbmsServer dbmsServerSource, DbmsServer dbmsServerTarget){

        this.dbmsServerSource = dbmsServerSource;
        this.dbmsServerTarget = dbmsServerTarget;
    }

    public DbmsServer getDbmsServerSource() {
        return dbmsServerSource;
    }

    public void setDbmsServerSource(DbmsServer dbmsServerSource) {
        this.dbmsServerSource = dbmsServerSource;
    }

    public DbmsServer getDbmsServerTarget() {
        return dbmsServerTarget;
    }

    public void setDbmsServerTarget(DbmsServer dbmsServerTarget) {
        this.dbmsServerTarget = dbmsServerTarget;
    }
}
