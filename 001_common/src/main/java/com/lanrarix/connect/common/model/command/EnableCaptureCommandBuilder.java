/*
 * Requests the enable_capture data flow action; the parent build() types the command
 * PROCESSDATAFLOW.
 */
package com.lanrarix.connect.common.model.command;

public class EnableCaptureCommandBuilder extends DataFlowCommandBuilder<EnableCaptureCommandBuilder> {

    public EnableCaptureCommandBuilder() {
    }


    @Override
    public CommandInfo build() {
        // This is set before delegating so that the parent builds a command that already names the
        // action.
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "enable_capture");
        return super.build();
    }

    @Override
    protected EnableCaptureCommandBuilder getThis() {
        return this;
    }

}
