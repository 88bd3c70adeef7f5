/*
 * Defines the INSTALLDB2LUWMETABASE command, and every argument and all parsing come from the
 * common DB2 LUW metabase spec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class InstallDB2LUWMetabaseCommandSpec extends CommonDB2LUWMetabaseCommandSpec {

    protected InstallDB2LUWMetabaseCommandSpec() {
        super(CommandType.INSTALLDB2LUWMETABASE, "Install DB2 LUW metabase");
    }
}
