package com.lanrarix.connect.hub.onpremise.core.utils;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of precisely.engine.certificates: the runtime server name and its certificate file.
 */
@Data
@NoArgsConstructor
public class CDCEngineConfigInfo {

    private String name;

    private String file;
}
