// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.model;

import java.io.File;

/**
 * A model held in a ModelCache: its name, the files of its network and dataflow, and the engine
 * address (clip URL) it was read from.
 */
public class CacheModelLocator implements ModelLocatorIF {

    private final String name;
    private final File networkFile;
    private final File dataflowFile;
    private final String source;

    CacheModelLocator(String name, File networkFile, File dataflowFile, String source) {
        this.name = name;
        this.networkFile = networkFile;
        this.dataflowFile = dataflowFile;
        this.source = source;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getNetworkFile() {
        return networkFile;
    }

    public File getDataflowFile() {
        return dataflowFile;
    }

    public String getSource() {
        return source;
    }
}
