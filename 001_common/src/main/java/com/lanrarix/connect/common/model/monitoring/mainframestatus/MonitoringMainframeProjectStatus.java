/*
 * Serializable status of one project: its id, creation time and pipeline statuses, built through
 * the Lombok builder or either constructor.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class MonitoringMainframeProjectStatus implements Serializable {
    private static final long serialVersionUID = 6886376199198788077L;

    private String projectId;

    /**
     * With no setter generated, createdAt is given only by the builder or the all-args
     * constructor; the no-args constructor leaves it null.
     */
    @Setter(AccessLevel.NONE)
    private Date createdAt;

    private List<MonitoringMainframePipelineStatus> pipelines;

}
