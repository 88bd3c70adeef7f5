// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import omnienterprise.client.generic.model.CacheModelLocator;
import omnienterprise.client.generic.model.ModelCache;
import omnienterprise.meta2.model.ModelException;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches the models committed to an engine, and deploys a model's committed version.
 * A model is committed to an engine as the files &lt;model&gt;-network.xml and
 * &lt;model&gt;-dataflow.xml (FILEPUT xmlv) with NEWMODEL; they are read back with GETFILEBINARY.
 */
public final class ModelLessController {

    private static final Logger LOG = LoggerFactory.getLogger(ModelLessController.class);

    /** The TLS certificate used when a clip address asks for TLS and names none. */
    static final String TLS_CONFIG_PROPERTY = "connect.cdc.tls.config_file";

    private ModelLessController() {
    }

    /**
     * Reads the model committed to the engine at clip://host:port[;SSLA][;SSLE][;CERT=file]/model
     * (the certificate URL-encoded) and keeps it in the cache.
     */
    public static CacheModelLocator addModel(String clipUrl, ModelCache cache) throws ModelException, ServerError, CommandError, IOException {
        ClipAddress address = ClipAddress.parse(clipUrl);
        String network;
        String dataflow;
        try (EngineSession session = EngineSession.open(address.host, address.port, address.sslA, address.sslE, address.certificate)) {
            network = session.readFile(address.model + "-network.xml");
        }
        try (EngineSession session = EngineSession.open(address.host, address.port, address.sslA, address.sslE, address.certificate)) {
            dataflow = session.readFile(address.model + "-dataflow.xml");
        }
        return cache.store(address.model, network, dataflow);
    }

    /**
     * Deploys the committed version of the model on each of its hosts (REFRESHMODEL). A host
     * whose committed model cannot be read and parsed is left on the version it runs.
     */
    public static void refreshModel(ModelUtil model, AlertAdapter alerts, Map<String, Integer> options) throws InterruptedException {
        deploy(model, alerts, options, false);
    }

    /**
     * Same as refreshModel, but a committed model that cannot be read or parsed is deployed all
     * the same, as long as the engine answers with its version.
     */
    public static void forceRefreshModel(ModelUtil model, AlertAdapter alerts, Map<String, Integer> options) throws InterruptedException {
        deploy(model, alerts, options, true);
    }

    private static void deploy(ModelUtil model, AlertAdapter alerts, Map<String, Integer> options, boolean force) throws InterruptedException {
        Controller controller = alerts.getController();
        String name = model.getModelName();
        LOG.debug("Refreshing model {} (forced: {}, options: {})", name, force, options);
        for (HostController hc : controller.getAllHostControllers()) {
            if (Thread.interrupted()) {
                throw new InterruptedException("Refresh of " + name + " interrupted");
            }
            String label = hc.getHostLabel();
            alerts.beginRefresh(label, name);
            try (EngineSession session = hc.openSession()) {
                String network = session.readFile(name + "-network.xml");
                try (EngineSession second = hc.openSession()) {
                    ModelCache.readModel(network, second.readFile(name + "-dataflow.xml"), new ModelUtil());
                }
            } catch (CommandError | ServerError | ModelException e) {
                alerts.error(label, e);
                if (!force) {
                    alerts.refreshFailed(label, name);
                    continue;
                }
            }
            try (EngineSession session = hc.openSession()) {
                session.command("REFRESHMODEL " + name);
                alerts.refresh(label, name, hc.readVersions(name));
            } catch (CommandError | ServerError e) {
                alerts.error(label, e);
                alerts.refreshFailed(label, name);
            }
        }
    }

    /**
     * The parts of a clip address.
     */
    static final class ClipAddress {
        String host;
        int port;
        boolean sslA;
        boolean sslE;
        String certificate;
        String model;

        static ClipAddress parse(String url) throws ModelException {
            final String scheme = "clip://";
            if (url == null || !url.startsWith(scheme)) {
                throw new ModelException("Not a clip address: " + url);
            }
            String rest = url.substring(scheme.length());
            int slash = rest.indexOf('/');
            if (slash < 0 || slash == rest.length() - 1) {
                throw new ModelException("No model name in " + url);
            }
            ClipAddress address = new ClipAddress();
            address.model = rest.substring(slash + 1);
            String[] parts = rest.substring(0, slash).split(";");
            int colon = parts[0].lastIndexOf(':');
            try {
                address.host = parts[0].substring(0, colon);
                address.port = Integer.parseInt(parts[0].substring(colon + 1));
            } catch (RuntimeException e) {
                throw new ModelException("No host:port in " + url);
            }
            for (int i = 1; i < parts.length; i++) {
                String option = parts[i];
                if (option.equalsIgnoreCase("SSLA")) {
                    address.sslA = true;
                } else if (option.equalsIgnoreCase("SSLE")) {
                    address.sslE = true;
                } else if (option.toUpperCase().startsWith("CERT=")) {
                    try {
                        address.certificate = URLDecoder.decode(option.substring(5), StandardCharsets.UTF_8.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new ModelException("Bad certificate in " + url, e);
                    }
                }
            }
            if ((address.sslA || address.sslE) && address.certificate == null) {
                address.certificate = System.getProperty(TLS_CONFIG_PROPERTY);
            }
            return address;
        }
    }
}
