// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import omnienterprise.client.generic.config.ProjectConfigValidation;
import omnienterprise.client.generic.config.ValidationMessage;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Distribution;
import omnienterprise.meta2.model.generated.Server;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.metadata.error.ValidationException;

/**
 * Validates a project's model before it is committed, adding its findings to the project's
 * validation.
 */
public class ProjectController {

    /** The DBMS type of IBM i servers, whose changes are read from a journal. */
    static final String JOURNALED_TYPE = "db2400";

    private final ModelUtil model;
    private final ProjectConfigValidation validation;

    /**
     * @param certificatePath the engines' TLS certificate; the checks here reach no engine
     * @throws ValidationException when there is no complete, named model to validate
     */
    public ProjectController(ModelUtil model, ProjectConfigValidation validation, String certificatePath) throws ValidationException {
        if (model == null || model.getNetwork() == null || model.getDataflow() == null) {
            throw new ValidationException("The project has no complete model (network and dataflow) to validate");
        }
        if (model.getModelName() == null || model.getModelName().isEmpty()) {
            throw new ValidationException("The project's model has no name");
        }
        this.model = model;
        this.validation = validation == null ? new ProjectConfigValidation() : validation;
    }

    /**
     * Checks the model's servers against the database configuration given: a journal per data
     * connection (keyed by server label) or per source table (keyed by its qualified name).
     * Reported: an IBM i source server with no journal for it or any of its source tables
     * (warning), an empty configuration value (error), and a key that names no server or table of
     * the model (warning).
     */
    public ProjectConfigValidation validateDBConfiguration(HashMap<String, String> dbConfiguration) {
        Map<String, String> configuration = dbConfiguration == null ? new HashMap<>() : dbConfiguration;
        Set<String> known = new HashSet<>();
        for (Server server : model.getServers()) {
            known.add(server.getLabel());
        }
        for (Table table : model.getTables()) {
            known.add(table.getName());
        }
        Set<String> journaledSources = new HashSet<>();
        for (Distribution distribution : model.getDistributions()) {
            Collection<Table> sources = model.getDistSourceTables(distribution);
            for (Table table : sources) {
                Server server = table.getServer();
                if (JOURNALED_TYPE.equals(server.getType()) && !journaledSources.contains(server.getLabel())) {
                    boolean configured = configuration.containsKey(server.getLabel());
                    for (Table other : sources) {
                        configured |= other.getServer() == server && configuration.containsKey(other.getName());
                    }
                    if (!configured) {
                        add(ValidationMessage::setWarning, "No journal is configured for the source data connection " + server.getLabel());
                    }
                    journaledSources.add(server.getLabel());
                }
            }
        }
        for (Map.Entry<String, String> entry : configuration.entrySet()) {
            if (!known.contains(entry.getKey())) {
                add(ValidationMessage::setWarning, "The database configuration names " + entry.getKey() + ", which is not in the project");
            } else if (entry.getValue() == null || entry.getValue().trim().isEmpty()) {
                add(ValidationMessage::setError, "The database configuration of " + entry.getKey() + " is empty");
            }
        }
        return validation;
    }

    private void add(java.util.function.Consumer<ValidationMessage> severity, String text) {
        ValidationMessage message = new ValidationMessage();
        message.setServerValidationItem();
        severity.accept(message);
        message.setMessage(text);
        validation.addValidation(message);
    }
}
