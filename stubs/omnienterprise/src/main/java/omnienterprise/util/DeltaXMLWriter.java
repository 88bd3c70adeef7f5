// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

import java.io.OutputStream;

import omnienterprise.meta2.delta.generated.Delta;

/**
 * Writes the delta part of a model as XML.
 */
public final class DeltaXMLWriter {

    private DeltaXMLWriter() {
    }

    public static void writeDeltaXML(Delta delta, OutputStream out) throws XMLWriterException {
        ModelXml.write(delta, "delta", out);
    }
}
