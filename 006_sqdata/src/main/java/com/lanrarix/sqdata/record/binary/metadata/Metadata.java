/*
 * Holds record descriptions in a HashMap keyed by String.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import java.util.HashMap;

public class Metadata {
    private HashMap<String, RecordDescription> descriptions;
}
