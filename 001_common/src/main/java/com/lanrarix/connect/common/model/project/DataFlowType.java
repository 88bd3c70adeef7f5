/*
 * Three kinds of data flow: SYNCHRONIZE, REPLICATE or COPY.
 */
package com.lanrarix.connect.common.model.project;

public enum DataFlowType {
	SYNCHRONIZE,
	REPLICATE,
	COPY
}
