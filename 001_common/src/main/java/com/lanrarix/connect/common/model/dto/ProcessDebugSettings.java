/*
 * Groups a runtime server, an id, a debug setting and a host label so one debug configuration
 * travels as a single value.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.command.DebugSetting;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProcessDebugSettings {
    private RuntimeServer runtimeServer;
    private String id;
    private DebugSetting debugSetting;
    private String hostLabel;
}
