// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import com.melrotra.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A source of a mainframe capture agent as the listener's LISTDMXCDCOBJECTS AGENTSOURCE answer
 * describes it, with its cumulative change counts.
 */
@Data
@NoArgsConstructor
public class DMXCDCSourceInfo {
    private String sourceName;
    private String target;
    private String state;
    private String cummulativeInsert;
    private String cummulativeUpdate;
    private String cummulativeDelete;

    /**
     * One source per record of the answer (see ListenerRecords for the accepted forms). A record
     * without a source name is reported in the messages and left out.
     */
    public static List<DMXCDCSourceInfo> buildDMXCXDCSourceInfoList(String answer, List<ConnectorMessage> messages) {
        List<DMXCDCSourceInfo> sources = new ArrayList<>();
        for (Map<String, String> r : ListenerRecords.parse(answer, messages)) {
            DMXCDCSourceInfo source = new DMXCDCSourceInfo();
            source.setSourceName(ListenerRecords.get(r, "sourceName", "source", "name"));
            if (source.getSourceName() == null) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.WARNING, "Capture source without a name: " + r));
                continue;
            }
            source.setTarget(ListenerRecords.get(r, "target"));
            source.setState(ListenerRecords.get(r, "state"));
            source.setCummulativeInsert(ListenerRecords.get(r, "cummulativeInsert", "cumulativeInsert", "inserts", "insert"));
            source.setCummulativeUpdate(ListenerRecords.get(r, "cummulativeUpdate", "cumulativeUpdate", "updates", "update"));
            source.setCummulativeDelete(ListenerRecords.get(r, "cummulativeDelete", "cumulativeDelete", "deletes", "delete"));
            sources.add(source);
        }
        return sources;
    }
}
