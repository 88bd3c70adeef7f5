/*
 * Checked exception that only passes its message string on to Exception.
 */
package com.lanrarix.sqdata.record.uts.metadata;

public class UTSUndescribedTable extends Exception {
    static final long serialVersionUID = 7462212046110095300L;
    public UTSUndescribedTable(String errorMessage) {
        super(errorMessage);
    }
}
