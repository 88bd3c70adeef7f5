// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.config;

/**
 * One finding of a project validation: what it is about (the project or a server), how serious
 * it is, and its text.
 */
public class ValidationMessage {

    public enum Item { PROJECT, SERVER }

    public enum Severity { INFO, WARNING, INCOMPLETE, ERROR, FATAL }

    private Item item = Item.PROJECT;
    private Severity severity = Severity.INFO;
    private String message = "";

    public void setProjectValidationItem() {
        item = Item.PROJECT;
    }

    public void setServerValidationItem() {
        item = Item.SERVER;
    }

    public void setWarning() {
        severity = Severity.WARNING;
    }

    public void setError() {
        severity = Severity.ERROR;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    @Override
    public String toString() {
        return severity + " (" + item.name().toLowerCase() + "): " + message;
    }
}
