/*
 * Maps the rows of a column listing, each already split on tabs by FetchProcessor, to
 * CDCColumnDescription objects. The index constants are field positions in a row, so every row
 * needs at least 17 fields or an ArrayIndexOutOfBoundsException is thrown.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCColumnDescription;

public class ColumnFetchProcessor extends FetchProcessor {

  /**
   * Positions are zero-based, and fields in between, such as 0 and 4, are never read.
   */
  public static final Integer SCHEMA_NAME_INDEX = 1;
  public static final Integer TABLE_NAME_INDEX = 2;
  public static final Integer COLUMN_NAME_INDEX = 3;
  public static final Integer COLUMN_TYPE_INDEX = 5;
  public static final Integer COLUMN_LENGTH_INDEX = 6;
  public static final Integer COLUMN_SCALE_INDEX = 8;
  public static final Integer COLUMN_NULLABLE_INDEX = 10;
  public static final Integer COLUMN_DEFAULT_INDEX = 12;
  public static final Integer COLUMN_NUMBER_INDEX = 16;

  public static final String COLUMN_DEFAULT_SCALE = "";

  public List<CDCColumnDescription> getColumns() {
    List<CDCColumnDescription> columns = new ArrayList<>(getResultContent().size());
    for (String[] result : getResultContent()) {
      CDCColumnDescription column = new CDCColumnDescription();
      column.setSchemaName(result[SCHEMA_NAME_INDEX]);
      column.setTableName(result[TABLE_NAME_INDEX]);
      column.setColumnName(result[COLUMN_NAME_INDEX]);
      column.setDataType(result[COLUMN_TYPE_INDEX]);
      column.setLength(result[COLUMN_LENGTH_INDEX]);
      // The literal <NULL> in the scale field becomes an empty string; every other field is copied
      // exactly as sent.
      if (result[COLUMN_SCALE_INDEX].equals("<NULL>")) {
        column.setScale(COLUMN_DEFAULT_SCALE);
      } else {
        column.setScale(result[COLUMN_SCALE_INDEX]);
      }

      column.setNullable(result[COLUMN_NULLABLE_INDEX]);
      column.setDefaultValue(result[COLUMN_DEFAULT_INDEX]);
      column.setColumnNumber(result[COLUMN_NUMBER_INDEX]);
      columns.add(column);
    }
    return columns;
  }
}
