package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to cancel the log packaging task of the given name.
 */
@Data
@NoArgsConstructor
public class CancelPackageLogsDto implements Serializable {

    private static final long serialVersionUID = 1609041356531042536L;
    private String taskName;
}
