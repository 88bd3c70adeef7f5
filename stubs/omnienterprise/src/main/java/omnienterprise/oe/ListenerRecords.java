// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melrotra.dmx.connector.ConnectorMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a listener answer into records of named values. The answer is either a JSON array of
 * objects, or one record per line made of key:'value' pairs (the GETHOSTINFO style), where a value
 * may also be written key=value, key:"value" or key:value. Keys come back lower-cased. A line that
 * holds no pair is reported in the messages and skipped.
 */
final class ListenerRecords {

    private static final Pattern PAIR = Pattern.compile("([A-Za-z0-9_.]+)\\s*[:=]\\s*(?:'([^']*)'|\"([^\"]*)\"|([^\\s]*))");

    private ListenerRecords() {
    }

    static List<Map<String, String>> parse(String text, List<ConnectorMessage> messages) {
        List<Map<String, String>> records = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return records;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            try {
                List<Map<String, Object>> rows = new ObjectMapper().readValue(trimmed, new TypeReference<List<Map<String, Object>>>() {
                });
                for (Map<String, Object> row : rows) {
                    Map<String, String> record = new LinkedHashMap<>();
                    row.forEach((k, v) -> record.put(k.toLowerCase(Locale.ROOT), v == null ? null : String.valueOf(v)));
                    records.add(record);
                }
            } catch (IOException e) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "Unreadable listener answer: " + e.getMessage()));
            }
            return records;
        }
        for (String line : trimmed.split("\\r?\\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Map<String, String> record = new LinkedHashMap<>();
            Matcher matcher = PAIR.matcher(line);
            while (matcher.find()) {
                String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
                record.put(matcher.group(1).toLowerCase(Locale.ROOT), value);
            }
            if (record.isEmpty()) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.WARNING, "Unrecognised listener line: " + line));
            } else {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The first value present under any of the names, compared without case.
     */
    static String get(Map<String, String> record, String... names) {
        for (String name : names) {
            String value = record.get(name.toLowerCase(Locale.ROOT));
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
