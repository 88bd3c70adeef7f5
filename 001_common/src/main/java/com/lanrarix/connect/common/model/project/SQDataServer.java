package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This class holds the data server address. 
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SQDataServer implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape.
	 */
	private String sqDataServerAddress;

}
