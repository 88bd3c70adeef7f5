package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

/**
 * DB2 LUW metabase commands to remove a metabase repository
 *
 */
public class RemoveDB2LUWMetabaseCommandSpec extends DB2LUWMetabaseCommandSpec{

  /**
   * Adds no arguments of its own. All of them come from DB2LUWMetabaseCommandSpec.
   */
  protected RemoveDB2LUWMetabaseCommandSpec() {
     super(CommandType.REMOVEDB2LUWMETABASE, "Remove DB2 LUW metabase");
  }
}
