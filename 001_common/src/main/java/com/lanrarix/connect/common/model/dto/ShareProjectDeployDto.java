/*
 * Carries deploy settings as a plain mutable bean: three timeouts in minutes, a force flag and a
 * list of data flow names, with Lombok generating accessors, constructors, equality and toString.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
public class ShareProjectDeployDto {
    
	protected static final long serialVersionUID = -3352665315396012428L;
	
	protected int queueTimeoutInMinutes;
    protected int stopRequestTimeoutInMinutes;
    protected int tableCaptureTimeoutInMinutes;
    protected boolean forceDeploy;
    protected List<String> dataFlowNames;
    
}
