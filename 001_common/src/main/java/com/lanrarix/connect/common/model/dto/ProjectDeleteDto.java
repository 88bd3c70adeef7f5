package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to delete a project from the given runtime servers.
 */
@Data
@NoArgsConstructor
public class ProjectDeleteDto implements Serializable {

    private static final long serialVersionUID = 3900106596829608677L;
    private String projectId;
    private String projectName;
    private List<RuntimeServer> servers;
}
