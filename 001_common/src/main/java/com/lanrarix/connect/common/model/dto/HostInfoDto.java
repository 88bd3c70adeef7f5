/*
 * Response payload of host, JVM and product details; with only @Data, just the implicit no-args
 * constructor exists.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;

@Data
public class HostInfoDto implements ResponsePayLoad {

	private static final long serialVersionUID = -3212031440539014435L;
	private String osName;
    private String osVersion;
    private String jvmVersion;
    /**
     * A primitive, so an unset value reads as 0 rather than null; checkCharForBit likewise
     * defaults to false.
     */
    private int gmtOffset;
    private String userDir;
    private String pathSeperator;
    private String fileSeparator;
    private String omniJar;
    private String tr4jJar;
    private String productVersion;
    private boolean checkCharForBit;

}
