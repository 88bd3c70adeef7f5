/*
 * Lombok data object describing an agent entry as a response payload, with Jackson name mappings
 * on three fields.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InventoryAgent implements ResponsePayLoad {

	private static final long serialVersionUID = 1251512485780071641L;
	
	private String name;
    private String type;
    private String subtype;
    private String program;
    private String args;
    private String cab;
    /**
     * Jackson reads and writes these three fields under snake_case JSON keys while the Java names
     * stay camelCase; the other fields use their own names.
     */
    @JsonProperty("stdout_file")
    private String stdoutFile;
    @JsonProperty("stderr_file")
    private String stderrFile;
    @JsonProperty("working_directory")
    private String workingDirectory;
    private String state;

}
