/*
 * Names a mapping's data connection by label and type; Lombok's equals compares both, so the same
 * label with different types is not equal.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableMappingStatusDataConnection implements Serializable {

    private static final long serialVersionUID = 5656737394922367923L;
    private String label;
    private DataConnectionTypeEnum type;
}
