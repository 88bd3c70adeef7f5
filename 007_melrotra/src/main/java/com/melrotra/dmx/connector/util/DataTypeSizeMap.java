/*
 * Byte widths of the fixed-width data types. A type missing from the map, such as text or binary,
 * is carried as a variable-length field.
 */
package com.melrotra.dmx.connector.util;

import com.melrotra.dmx.connector.DataType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class DataTypeSizeMap {

	private static final Map<DataType, Integer> sizes;

	static {
		Map<DataType, Integer> map = new EnumMap<DataType, Integer>(DataType.class);
		map.put(DataType.DATA_TYPE_INT, 4);
		map.put(DataType.DATA_TYPE_UINT, 4);
		map.put(DataType.DATA_TYPE_FLOAT, 4);
		map.put(DataType.DATA_TYPE_DOUBLE, 8);
		map.put(DataType.DATA_TYPE_INT64, 8);
		map.put(DataType.DATA_TYPE_UINT64, 8);
		sizes = Collections.unmodifiableMap(map);
	}

	public static Map<DataType, Integer> getMap() {
		return sizes;
	}
}
