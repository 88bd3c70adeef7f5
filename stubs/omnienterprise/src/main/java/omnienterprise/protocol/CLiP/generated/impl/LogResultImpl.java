// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated.impl;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.protocol.CLiP.generated.LogEntry;
import omnienterprise.protocol.CLiP.generated.LogResult;

public class LogResultImpl implements LogResult {

    private final List<LogEntry> entries;

    public LogResultImpl(List<LogEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public List<LogEntry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return entries.size() + " log entries";
    }
}
