package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A runtime server the agent reaches: where it listens, whether SSL is used for authentication
 * (useSSLA) and encryption (useSSLE), and the private key for SQData servers. The fields are
 * protected so subclasses can copy them directly.
 */
@Data
@NoArgsConstructor
public class RuntimeServer implements Serializable {

	private static final long serialVersionUID = -2186370446215386215L;
	protected RuntimeServerType type;
	protected String name;
	protected String host;
	protected Integer port;
	protected String altIP;
	protected boolean useSSLA;
	protected boolean useSSLE;
	protected String privateKey;
}
