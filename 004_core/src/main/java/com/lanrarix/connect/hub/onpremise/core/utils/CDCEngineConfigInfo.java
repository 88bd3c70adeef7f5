package com.lanrarix.connect.hub.onpremise.core.utils;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of the engine certificate list (CDCEngineConfigCertsProperties): the runtime server
 * name and its certificate file.
 */
@Data
@NoArgsConstructor
public class CDCEngineConfigInfo {

    private String name;

    private String file;
}
