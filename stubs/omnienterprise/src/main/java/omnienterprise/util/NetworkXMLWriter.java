// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

import java.io.OutputStream;

import omnienterprise.meta2.network.generated.Network;

/**
 * Writes the network part of a model as XML.
 */
public final class NetworkXMLWriter {

    private NetworkXMLWriter() {
    }

    public static void writeNetworkXML(Network network, OutputStream out) throws XMLWriterException {
        ModelXml.write(network, "network", out);
    }
}
