// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The listener's answer to a create-tables request: whether it succeeded and its message.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateTablesMessage {

    private String message;
    private boolean success;
}
