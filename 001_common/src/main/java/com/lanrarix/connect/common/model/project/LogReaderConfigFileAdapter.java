/*
 * Bundles a log reader, a CDC data flow source and a metabase into one serializable object, so
 * they can be passed together while config files are built. The fields are plain references,
 * stored and returned as given without copies.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

/**
 * Used as an adapter class to hold multiple possible classes
 * which might be required during the development of config files
 */
public class LogReaderConfigFileAdapter implements Serializable {

    private static final long serialVersionUID = -6052710549957586621L;

    private LogReader logReader;
    private CDCDataFlowSource source;
    private Metabase metabase;

    /**
     * Leaves all three references null until the setters fill them.
     */
    public LogReaderConfigFileAdapter() {

    }

    public LogReaderConfigFileAdapter(LogReader logReader, CDCDataFlowSource source, Metabase metabase) {
        this.logReader = logReader;
        this.source = source;
        this.metabase = metabase;

    }

    public LogReader getLogReader() {
        return logReader;
    }

    public void setLogReader(LogReader logReader) {
        this.logReader = logReader;
    }

    public CDCDataFlowSource getSource() {
        return source;
    }

    public void setSource(CDCDataFlowSource source) {
        this.source = source;
    }

    public Metabase getMetabase() {
        return metabase;
    }

    public void setMetabase(Metabase metabase) {
        this.metabase = metabase;
    }
}
