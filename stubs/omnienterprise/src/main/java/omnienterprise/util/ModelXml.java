// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a model part with Jackson XML. The same bean classes read it back with a plain
 * XmlMapper. The stream is flushed, not closed.
 */
final class ModelXml {

    private static final XmlMapper MAPPER = new XmlMapper();

    static {
        MAPPER.enable(SerializationFeature.INDENT_OUTPUT);
        MAPPER.enable(ToXmlGenerator.Feature.WRITE_XML_DECLARATION);
        MAPPER.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
    }

    private ModelXml() {
    }

    static void write(Object part, String what, OutputStream out) throws XMLWriterException {
        if (part == null) {
            throw new XMLWriterException("No " + what + " to write");
        }
        try {
            MAPPER.writeValue(out, part);
            out.flush();
        } catch (IOException e) {
            throw new XMLWriterException("Unable to write the " + what + " XML: " + e.getMessage(), e);
        }
    }
}
