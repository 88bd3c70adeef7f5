// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import com.melrotra.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A mainframe capture agent as the listener's LISTDMXCDCOBJECTS AGENT answer describes it.
 */
@Data
@NoArgsConstructor
public class DMXCDCAgentInfo {
    private String agentName;
    private String subtype;
    private String type;
    private String cab;
    private String state;
    private String agentVersion;
    private String agentDatabase;
    private String agentDatabasePlan;
    private String agentLastCommitStoreClock;
    private String agentLastCommitTime;
    private String agentLastLogPoint;

    /**
     * One agent per record of the answer (see ListenerRecords for the accepted forms). A record
     * without an agent name is reported in the messages and left out.
     */
    public static List<DMXCDCAgentInfo> buildDMXCDCAgentInfoList(String answer, List<ConnectorMessage> messages) {
        List<DMXCDCAgentInfo> agents = new ArrayList<>();
        for (Map<String, String> r : ListenerRecords.parse(answer, messages)) {
            DMXCDCAgentInfo agent = new DMXCDCAgentInfo();
            agent.setAgentName(ListenerRecords.get(r, "agentName", "agent", "name"));
            if (agent.getAgentName() == null) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.WARNING, "Capture agent without a name: " + r));
                continue;
            }
            agent.setSubtype(ListenerRecords.get(r, "subtype"));
            agent.setType(ListenerRecords.get(r, "type"));
            agent.setCab(ListenerRecords.get(r, "cab"));
            agent.setState(ListenerRecords.get(r, "state"));
            agent.setAgentVersion(ListenerRecords.get(r, "agentVersion", "version"));
            agent.setAgentDatabase(ListenerRecords.get(r, "agentDatabase", "database"));
            agent.setAgentDatabasePlan(ListenerRecords.get(r, "agentDatabasePlan", "databasePlan", "plan"));
            agent.setAgentLastCommitStoreClock(ListenerRecords.get(r, "agentLastCommitStoreClock", "lastCommitStoreClock"));
            agent.setAgentLastCommitTime(ListenerRecords.get(r, "agentLastCommitTime", "lastCommitTime"));
            agent.setAgentLastLogPoint(ListenerRecords.get(r, "agentLastLogPoint", "lastLogPoint"));
            agents.add(agent);
        }
        return agents;
    }
}
