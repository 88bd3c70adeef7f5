// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A distribution (one per dataflow): its request (a RepRequest, CopyRequest or SyncRequest), the TTMs it moves and the IBM i change selector it reads from.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DistribDef {

    private List<As400CS> as400CS = new ArrayList<>();
    private List<TtmRefDef> ttmRefDef = new ArrayList<>();
    @JsonIgnore
    private List<Object> repRequestOrCopyRequestOrSyncRequest = new ArrayList<>();
    private String label;

    /** The request as it is written: its element names its kind; an empty slot is left out. */
    @JsonProperty("request")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
    @JsonSubTypes({
            @JsonSubTypes.Type(value = RepRequest.class, name = "repRequest"),
            @JsonSubTypes.Type(value = CopyRequest.class, name = "copyRequest"),
            @JsonSubTypes.Type(value = SyncRequest.class, name = "syncRequest")})
    private List<Object> getRequestForXml() {
        return repRequestOrCopyRequestOrSyncRequest.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    @JsonProperty("request")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
    @JsonSubTypes({
            @JsonSubTypes.Type(value = RepRequest.class, name = "repRequest"),
            @JsonSubTypes.Type(value = CopyRequest.class, name = "copyRequest"),
            @JsonSubTypes.Type(value = SyncRequest.class, name = "syncRequest")})
    private void setRequestForXml(List<Object> requests) {
        repRequestOrCopyRequestOrSyncRequest.addAll(requests);
    }
}
