// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.model;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.model.ModelException;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.network.generated.Network;

/**
 * Models read from engines, kept as their network and dataflow XML files in a directory, one
 * sub-directory per model: &lt;dir&gt;/&lt;name&gt;/&lt;name&gt;-network.xml and -dataflow.xml.
 */
public class ModelCache {

    private static final XmlMapper XML = new XmlMapper();

    private final File directory;
    private final Map<String, CacheModelLocator> models = new ConcurrentHashMap<>();

    public ModelCache(File directory) {
        this.directory = directory;
    }

    /**
     * Keeps a model's two parts under its name, replacing what was kept under it before.
     */
    public CacheModelLocator store(String name, String networkXml, String dataflowXml) throws IOException {
        File modelDir = new File(directory, name);
        Files.createDirectories(modelDir.toPath());
        File networkFile = new File(modelDir, name + "-network.xml");
        File dataflowFile = new File(modelDir, name + "-dataflow.xml");
        Files.write(networkFile.toPath(), networkXml.getBytes(StandardCharsets.UTF_8));
        Files.write(dataflowFile.toPath(), dataflowXml.getBytes(StandardCharsets.UTF_8));
        CacheModelLocator locator = new CacheModelLocator(name, networkFile, dataflowFile);
        models.put(name, locator);
        return locator;
    }

    /**
     * The models kept, as a copy, so they can be removed while going through it.
     */
    public Collection<ModelLocatorIF> getModelList() {
        return new ArrayList<>(models.values());
    }

    public CacheModelLocator lookup(String name) {
        return models.get(name);
    }

    /**
     * Forgets a model and deletes its files.
     */
    public void remove(String name) {
        CacheModelLocator locator = models.remove(name);
        if (locator != null) {
            locator.getNetworkFile().delete();
            locator.getDataflowFile().delete();
            locator.getNetworkFile().getParentFile().delete();
        }
    }

    /**
     * Fills the ModelUtil with the model the locator points at.
     */
    public void getModel(ModelUtil model, CacheModelLocator locator) throws ModelException {
        if (locator == null) {
            throw new ModelException("No such model in the cache " + directory);
        }
        try {
            readModel(new String(Files.readAllBytes(locator.getNetworkFile().toPath()), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(locator.getDataflowFile().toPath()), StandardCharsets.UTF_8), model);
        } catch (IOException e) {
            throw new ModelException("Unable to read model " + locator.getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Parses a model's network and dataflow XML and fills the ModelUtil with them.
     */
    public static void readModel(String networkXml, String dataflowXml, ModelUtil model) throws ModelException {
        try {
            Network network = XML.readValue(networkXml, Network.class);
            Dataflow dataflow = XML.readValue(dataflowXml, Dataflow.class);
            ModelFactory.populateModel(model, network, dataflow);
        } catch (IOException e) {
            throw new ModelException("Unable to parse the model XML: " + e.getMessage(), e);
        }
    }
}
