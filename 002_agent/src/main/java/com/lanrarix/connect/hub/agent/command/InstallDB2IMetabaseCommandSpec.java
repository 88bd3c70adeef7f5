/*
 * Defines the INSTALLDB2IMETABASE command on top of the DB2I metabase spec and adds one optional
 * target-only argument, which feeds the listener's TARGET_ONLY metabase option.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

public class InstallDB2IMetabaseCommandSpec extends DB2IMetabaseCommandSpec {
    protected InstallDB2IMetabaseCommandSpec() {
        super(CommandType.INSTALLDB2IMETABASE,"Install DB2I metabase");
        addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY,"target only metabase",false,null,"true",CDCMetabaseCmdOptions.TARGET_ONLY );
    }

}
