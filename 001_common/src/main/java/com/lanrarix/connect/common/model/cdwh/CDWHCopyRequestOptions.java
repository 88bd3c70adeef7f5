/*
 * Groups the apply mode and error mode of a copy request; either field stays null until set.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

/**
 * CDWH copy request options
 *
 *
 */
@Data
public class CDWHCopyRequestOptions implements Serializable {

	private static final long serialVersionUID = 2827475381893528684L;
	private CDWHCopyRequestApplyMode applyMode;
	private CDWHCopyRequestErrorMode errorMode;

}
