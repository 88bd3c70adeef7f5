/*
 * Holds a parsed reply as column names plus rows of tab-separated values. parseHeader fills the
 * count and names, and parseContent appends rows, so one instance can gather several fetch
 * batches. The getters return the live lists, not copies.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

public class FetchProcessor {

  private int nbColumn;

  private ArrayList<String> columnNames = new ArrayList<String>();
  private ArrayList<String[]> resultContent = new ArrayList<String[]>();

  private static final Integer SCHEMA_INDEX = 0;
  private static final Integer CATALOG_INDEX = 0;
  private static final Integer JOURNAL_INDEX = 0;
  private static final Integer SRSUBJECTS_INDEX = 1;
  
  public int getNbColumn() {
    return nbColumn;
  }

  public void setNbColumn(int nbColumn) {
    this.nbColumn = nbColumn;
  }

  public ArrayList<String> getColumnNames() {
    return columnNames;
  }

  public void setColumnNames(ArrayList<String> columnNames) {
    this.columnNames = columnNames;
  }

  public ArrayList<String[]> getResultContent() {
    return resultContent;
  }

  /**
   * Collects one field from each row; a row shorter than index + 1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public ArrayList<String> getResultContent(int index) {
    ArrayList<String> content = new ArrayList<String>();
    for (String[] columns : resultContent) {
      content.add(columns[index]);
    }
    return content;
  }

  public void setResultContent(ArrayList<String[]> resultContent) {
    this.resultContent = resultContent;
  }

  /**
   * The first line is the column count and the next that many lines are the names, so
   * "2\nID\nNAME" gives 2 and [ID, NAME]. A count larger than the lines available throws
   * ArrayIndexOutOfBoundsException, and a non-numeric first line throws NumberFormatException.
   */
  public void parseHeader(String response) {
    String[] parms = response.split("\n");
    Integer nbColumn = Integer.parseInt(parms[0]);
    ArrayList<String> columnNames = new ArrayList<String>();

    for (int i = 1; i <= nbColumn; i++) {
      columnNames.add(parms[i]);
    }
    setNbColumn(nbColumn);
    setColumnNames(columnNames);
  }

  /**
   * String.split drops trailing empty strings, so a row whose last fields are empty yields a
   * shorter array. An empty reply adds one row holding a single empty value.
   */
  public void parseContent(String stringContent) {
    String[] rows = stringContent.split("\n");

    ArrayList<String[]> resultContent = new ArrayList<String[]>();

    for (String row : rows) {
      String[] rowValues = row.split("\t");

      resultContent.add(rowValues);
    }
    getResultContent().addAll(resultContent);
  }

  public List<String> getSchemas() {
    return getResultContent(SCHEMA_INDEX);

  }

  public List<String> getCatalogs() {
    return getResultContent(CATALOG_INDEX);
  }

  public List<String> getJournals() {
    return getResultContent(JOURNAL_INDEX);
  }
  
  public List<String> getSRSubjects(){
    return getResultContent(SRSUBJECTS_INDEX);
  }
}
