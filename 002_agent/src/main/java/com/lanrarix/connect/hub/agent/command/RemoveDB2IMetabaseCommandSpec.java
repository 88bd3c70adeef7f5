package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

/**
 * DB2I metabase commands to remove a metabase repository
 *
 */
public class RemoveDB2IMetabaseCommandSpec extends DB2IMetabaseCommandSpec {

  /**
   * Adds no arguments of its own. All of them come from DB2IMetabaseCommandSpec.
   */
  protected RemoveDB2IMetabaseCommandSpec() {
     super(CommandType.REMOVEDB2IMETABASE, "Remove DB2I metabase");
  }
}
