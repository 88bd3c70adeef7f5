/*
 * Serializable Lombok data object pairing a task name with packageNameBase64; no conversion of
 * that string happens here.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeleteLogsBundleDto implements Serializable {

	private static final long serialVersionUID = -3478768758702896441L;
	private String taskName;
    private String packageNameBase64;
}
