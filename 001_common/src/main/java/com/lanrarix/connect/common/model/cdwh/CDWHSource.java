/*
 * A named source whose type is kept as plain text rather than an enum.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHSource implements Serializable {

    private static final long serialVersionUID = -4058328039203991995L;
    private String sourceName;
    private String type;
}
