/*
 * Requests the disable_capture data flow action; the parent build() types the command
 * PROCESSDATAFLOW.
 */
package com.lanrarix.connect.common.model.command;

public class DisableCaptureCommandBuilder extends DataFlowCommandBuilder<DisableCaptureCommandBuilder> {

    public DisableCaptureCommandBuilder() {
    }


    @Override
    public CommandInfo build() {
        // This must precede super.build() so that the action type is in the returned command.
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "disable_capture");
        return super.build();
    }

    @Override
    protected DisableCaptureCommandBuilder getThis() {
        return this;
    }

}
