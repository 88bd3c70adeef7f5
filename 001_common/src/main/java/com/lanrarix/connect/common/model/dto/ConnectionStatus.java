/*
 * Response payload holding one connected flag; Lombok adds accessors, value-based equality and
 * toString, and its only constructor takes that flag.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class ConnectionStatus implements ResponsePayLoad {

    private static final long serialVersionUID = 7259392957198685151L;

    private boolean connected;

}
