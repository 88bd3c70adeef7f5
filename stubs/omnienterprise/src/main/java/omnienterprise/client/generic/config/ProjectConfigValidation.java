// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The findings gathered while validating a project, counted by severity.
 */
public class ProjectConfigValidation {

    private final List<ValidationMessage> messages = new ArrayList<>();

    public void addValidation(ValidationMessage message) {
        messages.add(message);
    }

    public int getWarning() {
        return count(ValidationMessage.Severity.WARNING);
    }

    public int getIncomplete() {
        return count(ValidationMessage.Severity.INCOMPLETE);
    }

    public int getError() {
        return count(ValidationMessage.Severity.ERROR);
    }

    public int getFatal() {
        return count(ValidationMessage.Severity.FATAL);
    }

    public int getTotal() {
        return messages.size();
    }

    private int count(ValidationMessage.Severity severity) {
        return (int) messages.stream().filter(m -> m.getSeverity() == severity).count();
    }

    /**
     * One line per finding, after a line of counts.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append("Total: ").append(getTotal()).append(", warnings: ").append(getWarning())
                .append(", incomplete: ").append(getIncomplete()).append(", errors: ").append(getError())
                .append(", fatal: ").append(getFatal());
        for (ValidationMessage message : messages) {
            text.append('\n').append(message);
        }
        return text.toString();
    }
}
