// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The statuses of all hosts of a model at one moment.
 */
public class AllHostStatus {

    private final List<HostStatus> hostStatus;

    public AllHostStatus(Collection<HostStatus> hostStatus) {
        this.hostStatus = Collections.unmodifiableList(new ArrayList<>(hostStatus));
    }

    public Collection<HostStatus> getHostStatus() {
        return hostStatus;
    }

    /**
     * How many hosts have their kernel up.
     */
    public int getAreKernelsRunning() {
        return (int) hostStatus.stream().filter(HostStatus::getIsRunning).count();
    }

    /**
     * The host that sends the alert e-mails, or null when none does.
     */
    public HostStatus getEmailHost() {
        return hostStatus.stream().filter(HostStatus::getEmailsEnabled).findFirst().orElse(null);
    }
}
