// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

import java.io.OutputStream;

import omnienterprise.meta2.dataflow.generated.Dataflow;

/**
 * Writes the dataflow part of a model as XML.
 */
public final class DataFlowXMLWriter {

    private DataFlowXMLWriter() {
    }

    public static void writeDataflowXML(Dataflow dataflow, OutputStream out) throws XMLWriterException {
        ModelXml.write(dataflow, "dataflow", out);
    }
}
