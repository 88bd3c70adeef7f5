/*
 * Pairs a project name with its committed and deployed RuntimeServer; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.lanrarix.connect.hub.jobcontroller.model;

import com.lanrarix.connect.common.model.dto.RuntimeServer;

import lombok.Data;

@Data
public class ShareProjectRuntimeServers {
    private static final long serialVersionUID = 2851213419213713165L;
    private String projectName;
    private RuntimeServer committedServer;
    private RuntimeServer deployedServer;
}
