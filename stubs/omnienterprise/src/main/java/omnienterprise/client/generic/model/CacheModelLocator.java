// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.model;

import java.io.File;

/**
 * A model held in a ModelCache: its name and the files of its network and dataflow.
 */
public class CacheModelLocator implements ModelLocatorIF {

    private final String name;
    private final File networkFile;
    private final File dataflowFile;

    CacheModelLocator(String name, File networkFile, File dataflowFile) {
        this.name = name;
        this.networkFile = networkFile;
        this.dataflowFile = dataflowFile;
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
}
