// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A list of strings as the listener reads and writes it in JSON: {"stringList":[...]}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class JSONStringList {

    private List<String> stringList = new ArrayList<>();
}
