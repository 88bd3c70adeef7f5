// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The files of one type in one directory, with their total size.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileMetadataResults {

    private As400ServerInfo serverInfo;
    private CDCFileType fileType;
    private String directory;
    private long totalSize;
    private List<FileMetadataInfo> fileMetadataInfoList = new ArrayList<>();
}
