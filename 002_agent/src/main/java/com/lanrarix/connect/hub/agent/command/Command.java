/*
 * Abstract base for agent commands. Each subclass implements execute and reads the build info and
 * the job controller clients held here, which are reached through Lombok-generated accessors such
 * as getJobControllerClient.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.client.JobControllerLongTimeoutClient;

import lombok.Data;

/**
 * <p>
 * Base class for all commands.
 * </p>
 */
@Data
public abstract class Command {

    protected BuildInfo buildInfo;

    protected JobControllerClient jobControllerClient;

    protected JobControllerLongTimeoutClient jobControllerLongTimeoutClient;

    public abstract CommandResponse execute();

}
