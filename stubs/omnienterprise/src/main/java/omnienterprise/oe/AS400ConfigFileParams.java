// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What the listener needs to write the IBM i change selector configuration files.
 */
@Data
@NoArgsConstructor
public class AS400ConfigFileParams {
    private String modelName;
    private String configFileName;
    private String csName;
    private String installLibraryName;
    private String journalLibraryName;
    private String journalName;
    private String metabaseLibraryName;
    private ArrayList<String> parameters = new ArrayList<>();
}
