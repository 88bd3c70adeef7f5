/*
 * Serializable pair that carries a RuntimeServer together with an SQDataServer, with accessors,
 * equality and both constructors generated by Lombok.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.project.SQDataServer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class VerifyServerDTO implements Serializable {
    private static final long serialVersionUID = -1798478084329815731L;

    /**
     * Declaration order sets the all-args constructor's parameter order: runtimeServer first, then
     * sqDataServer.
     */
    private RuntimeServer runtimeServer;
    private SQDataServer sqDataServer;

}
