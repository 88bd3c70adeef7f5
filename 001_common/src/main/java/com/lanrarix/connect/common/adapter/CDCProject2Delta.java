/*
 * Copies a ProjectDelta into a Delta document. It copies the version, model name and XML version
 * fields, then adds one DbmsServer per DeltaDbmsServer, each with one ChangedTable per DeltaTable
 * in the same order, and stamps the current time. A null ProjectDelta yields a Delta with nothing
 * set.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.model.project.DeltaDbmsServer;
import com.lanrarix.connect.common.model.project.DeltaTable;
import com.lanrarix.connect.common.model.project.ProjectDelta;

import java.text.SimpleDateFormat;
import java.util.Date;

import omnienterprise.meta2.delta.generated.ChangedTable;
import omnienterprise.meta2.delta.generated.DbmsServer;
import omnienterprise.meta2.delta.generated.Delta;

/**
 * Converts a ProjectDelta to a Delta document
 */
public class CDCProject2Delta {

    private final ProjectDelta projectDelta;
    /**
     * Created once per instance and filled in place, so a second convert call appends every server
     * again and overwrites the timestamp.
     */
    private final Delta delta = new Delta();

    public CDCProject2Delta(ProjectDelta projectDelta) {
        this.projectDelta = projectDelta;
    }

    /**
     * Converts the snapshot of the metadata into an XML delta
     * @return Delta object that represents the status of the project  
     */
    public Delta convertCDCProjectToDelta() {
        // With a null delta, the untouched Delta is returned without a timestamp.
        if (this.projectDelta != null) {
            this.delta.setCurrentVersion(this.projectDelta.getCurrentVersion());
            this.delta.setPriorVersion(this.projectDelta.getPriorVersion());
            this.delta.setModelName(this.projectDelta.getModelName());
            this.delta.setXmlVersion(this.projectDelta.getXmlVersion());
            for (DeltaDbmsServer deltaDbmsServer : this.projectDelta.getDbmsServer()) {
                DbmsServer dbmsServer = new DbmsServer();
                dbmsServer.setServerID(deltaDbmsServer.getServerID());
                dbmsServer.setServerLabel(deltaDbmsServer.getServerLabel());
                dbmsServer.setHostID(deltaDbmsServer.getHostID());
                dbmsServer.setHostLabel(deltaDbmsServer.getHostLabel());
                for (DeltaTable deltaTable : deltaDbmsServer.getChangedTable()) {
                    ChangedTable changedTable = new ChangedTable();
                    changedTable.setTableID(deltaTable.getTableID());
                    changedTable.setCatalog(deltaTable.getCatalog());
                    changedTable.setSchema(deltaTable.getSchema());
                    changedTable.setName(deltaTable.getName());
                    dbmsServer.getChangedTable().add(changedTable);
                }
                this.delta.getDbmsServer().add(dbmsServer);
            }
            // The stamp is 14 digits from year to seconds with no separators, in the JVM's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = sdf.format(new Date());
            this.delta.setTimeStamp(timeStamp);
        }
        return this.delta;
    }
}
