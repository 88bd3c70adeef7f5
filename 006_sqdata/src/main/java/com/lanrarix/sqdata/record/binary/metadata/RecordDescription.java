/*
 * Holds a record's root field and a list of its fields.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import java.util.ArrayList;

public class RecordDescription {
    private Field rootField;
    private ArrayList<Field> fields;
}
