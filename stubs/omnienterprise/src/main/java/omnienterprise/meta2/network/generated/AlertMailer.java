// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.network.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlertMailer {

    private List<ToAddress> toAddress = new ArrayList<>();
    private String fromAddress;
    private String maxPerMsg;
    private String smtpHost;
    private String subject;
    private String thresholdLevel;
    private String timeout;
    private String triggerLevel;
}
