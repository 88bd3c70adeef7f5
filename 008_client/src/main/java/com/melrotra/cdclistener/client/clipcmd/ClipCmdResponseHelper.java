/*
 * Reads replies from a SocketHandler and turns them into numbers, fetch processors or parsed model
 * objects. Almost every public method first drains one reply through getResponseFromSocket, which
 * reads lines up to an end marker, strips status prefixes and joins the remaining text with
 * newlines. The method then parses that text as an integer, a header, tab-separated rows or JSON,
 * or just discards it. Error lines in a reply surface as ClipCmdException. processLogginfInfo and
 * getBufferReaderFromSocket bypass that loop and use the handler directly.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.KernelState;
import com.melrotra.cdclistener.client.LoggingInfo;
import com.melrotra.cdclistener.client.ModelVersion;
import com.melrotra.cdclistener.client.ProjectInfo;
import com.melrotra.cdclistener.client.RequestStatistics;

import java.io.BufferedReader;
import java.util.List;
import java.util.Map;

import omnienterprise.metadata.model.CreateTablesMessage;
import omnienterprise.metadata.model.FileMetadataResults;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.util.JSONStringList;

class ClipCmdResponseHelper {

  /**
   * All socket reading in this class goes through this handler.
   */
  private SocketHandler socketHandler;

  public ClipCmdResponseHelper(SocketHandler socketHandler) {
    this.socketHandler = socketHandler;
  }

  // ----------------------------------------------------------------------
  // Process socket responses and extract information
  // ----------------------------------------------------------------------

  public Integer processLogOnDb(int idSocket) throws ClipCmdException {
    // Passing false gathers every error line of the reply into one exception. A non-numeric
    // success reply makes parseInt throw NumberFormatException.
    return Integer.parseInt(getResponseFromSocket(idSocket, false));
  }
  public Integer processCreateSession(int idSocket) throws ClipCmdException {
    return Integer.parseInt(getResponseFromSocket(idSocket, false));
  }

  public void processCheckSRServer(int idSocket) throws ClipCmdException {
    // The reply is read only so that an error line surfaces as ClipCmdException; any success text
    // is dropped.
    getResponseFromSocket(idSocket);
  }

  public void processLogOffDb(Integer idSocket) throws ClipCmdException {
    getResponseFromSocket(idSocket);
  }

  public void processDeleteSession(Integer idSocket) throws ClipCmdException {
    getResponseFromSocket(idSocket);
  }

  public int processAllocateStatement(Integer socketId) throws ClipCmdException {
    return Integer.parseInt(getResponseFromSocket(socketId));
  }

  public void processFreeStatement(Integer socketId) throws ClipCmdException {
    getResponseFromSocket(socketId);
  }

  public int processAllocateSessionStatement(Integer socketId) throws ClipCmdException {
    return Integer.parseInt(getResponseFromSocket(socketId));
  }

  public void processFreeSessionStatement(Integer socketId) throws ClipCmdException {
    getResponseFromSocket(socketId);
  }

  public FetchProcessor processHeader(Integer socketId) throws ClipCmdException {
    FetchProcessor fetchProcessor = new FetchProcessor();
    // The reply's first line is the column count and the following lines are the column names; no
    // rows are parsed here.
    fetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return fetchProcessor;
  }

  public FetchProcessor processContent(Integer socketId) throws ClipCmdException {
    FetchProcessor fetchProcessor = new FetchProcessor();
    fetchProcessor.parseContent(getResponseFromSocket(socketId));
    return fetchProcessor;
  }

  public TableFetchProcessor processListTables(Integer socketId) throws ClipCmdException {
    TableFetchProcessor tableFetchProcessor = new TableFetchProcessor();
    tableFetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return tableFetchProcessor;
  }

  public TableFetchProcessor processListTablesDescriptionForDB2I(Integer socketId) throws ClipCmdException {
    TableFetchProcessorForDB2I tableFetchProcessor = new TableFetchProcessorForDB2I();
    // Unlike the other list calls, this reply carries tab-separated rows, so parseContent is used
    // instead of parseHeader.
    tableFetchProcessor.parseContent(getResponseFromSocket(socketId));
    return tableFetchProcessor;
  }
  public KeyFetchProcessor processListKeys(Integer socketId) throws ClipCmdException {
    KeyFetchProcessor keyFetchProcessor = new KeyFetchProcessor();
    keyFetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return keyFetchProcessor;
  }

  public IndexFetchProcessor processListIndex(Integer socketId) throws ClipCmdException {
    IndexFetchProcessor indexFetchProcessor = new IndexFetchProcessor();
    indexFetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return indexFetchProcessor;
  }

  public ColumnFetchProcessor processListColumns(Integer socketId) throws ClipCmdException {
    ColumnFetchProcessor columnFetchProcessor = new ColumnFetchProcessor();
    columnFetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return columnFetchProcessor;
  }
  public SRSchemasFetchProcessor processListSRSchemas(Integer socketId) throws ClipCmdException {
    SRSchemasFetchProcessor srschemasFetchProcessor = new SRSchemasFetchProcessor();
    srschemasFetchProcessor.parseHeader(getResponseFromSocket(socketId));
    return srschemasFetchProcessor;
  }
  public void processCloseCursor(Integer socketId) throws ClipCmdException {
    getResponseFromSocket(socketId);
  }

  /**
   * Returns true when the reply brought fewer rows than rowCount or the server reported
   * SQL_NO_DATA_FOUND; false means a full batch arrived.
   */
  public boolean processFetch(Integer socketId, FetchProcessor fetchProcessor, int rowCount)
      throws ClipCmdException {
    boolean isDataAvailable = false;

    try {

      // parseContent appends to the rows already held, so counting before and after gives the rows
      // this reply added. For example, 100 held and 140 after, with rowCount 100, gives 40; 40 is
      // below 100, so true is returned.
      int currentRowNumber = fetchProcessor.getResultContent().size();
      fetchProcessor.parseContent(getResponseFromSocket(socketId));
      int numberOfRowsFetched = fetchProcessor.getResultContent().size() - currentRowNumber;

      if (numberOfRowsFetched < rowCount) {
        isDataAvailable = true;
      }
    } catch (ClipCmdException e) {
      // getResponseFromSocket throws at the first error line and leaves the rest of the reply
      // unread, so one more line is consumed here to keep the socket in step.
      socketHandler.readResponse(socketId);// skip EOM
      // Any error other than SQL_NO_DATA_FOUND is passed on; that one is treated as the end of the
      // rows.
      if (!e.getMessage().contains("SQL_NO_DATA_FOUND")) {
        throw e;
      }
      isDataAvailable = true;
    }
    return isDataAvailable;
  }

  public RunSQLFetchProcessor processRunSQL(Integer socketId) throws ClipCmdException {
    RunSQLFetchProcessor runSQLFetchProcessor = new RunSQLFetchProcessor();
    // false lets a failed statement report every error line, not just the first.
    runSQLFetchProcessor.parseHeader(getResponseFromSocket(socketId, false));
    return runSQLFetchProcessor;
  }

  public void processConnect(Integer socketId) throws ClipCmdException {
    getResponseFromSocket(socketId);
  }


  public HostInfo processHostInfo(int idSocket) throws ClipCmdException {
    return HostInfoResponseParser.parse(getResponseFromSocket(idSocket));
  }

  public KernelState processKernelState(Integer socketId) throws ClipCmdException {
    return KernelStateResponseParser.parse(getResponseFromSocket(socketId));
  }

  public RequestStatistics processStatistics(Integer socketId) throws ClipCmdException {
    return RequestStatisticsResponseParser.parse(getResponseFromSocket(socketId));
  }

  public DbServerInfo processServerInfo(Integer socketId) throws ClipCmdException {
    return ServerInfoResponseParser.parse(getResponseFromSocket(socketId));
  }

  public ModelVersion processModelVersion(Integer socketId) throws ClipCmdException {
    return ModelVersionResponseParser.parse(getResponseFromSocket(socketId));
  }

  public Map<String, ModelVersion> processModelList(Integer socketId) throws ClipCmdException {
    return ModelListAndVersionResponseParser.parse(getResponseFromSocket(socketId));
  }

  public Map<String, ProjectInfo> processProjectInfoList(Integer socketId) throws ClipCmdException {
    return ModelInfoListResponseParser.parse(getResponseFromSocket(socketId));
  }
  
  public ProjectInfo processProjectInfo(Integer socketId) throws ClipCmdException {
    return ModelInfoResponseParser.parse(getResponseFromSocket(socketId));
  }

  public void processCreateTopic(Integer idSocket) throws ClipCmdException {
    getResponseFromSocket(idSocket);
  }

  public CreateTablesMessage processCreateTable(int idSocket) throws ClipCmdException {
    return CreateTableResponseParser.parse(getResponseFromSocket(idSocket));
  }
  
  public FileMetadataResultsList processFileMetadataResults(int idSocket) throws ClipCmdException {
    return FileMetadataResponseParser.parseResultsList(getResponseFromSocket(idSocket));
  }
  
  public FileMetadataResults processIbmiMetadataResults(int idSocket) throws ClipCmdException {
    return FileMetadataResponseParser.parseResults(getResponseFromSocket(idSocket));
  }

  public List<String> processTmpDirList(int idSocket) throws ClipCmdException {
    JSONStringList jsonStringList = FileMetadataResponseParser
        .parseJSONStringList(getResponseFromSocket(idSocket));
    // The JSON reply is mapped to JSONStringList and only its string list is returned.
    return jsonStringList.getStringList();
  }


  /**
   * Consumes a whole reply, gathering all of its error lines, and discards any success text.
   */
  public void processResponseFromSocket(int idSocket)throws ClipCmdException{
    getResponseFromSocket(idSocket, false);
  }

  public String getResponseFromSocket(int idSocket) throws ClipCmdException {
    return getResponseFromSocket(idSocket, true);
  }

  /**
   * Reads lines until one equals +EOM or -EOM or contains +CONNECTED; that end line is not added
   * to the result. A line containing -ROW or -ERR is an error: with exitUponFirstError it throws
   * at once, otherwise its text is kept and a single exception is thrown after the end line. A
   * line containing UNKNOWN throws at once in both modes. Other lines lose a leading +ROW or +OK
   * and are joined with newlines, so "+ROW 3", "+ROW abc", "+EOM" returns "3\nabc", and an
   * immediate end line returns "".
   */
  public String getResponseFromSocket(int idSocket, boolean exitUponFirstError)
      throws ClipCmdException {
    String socketResponse = socketHandler.readResponse(idSocket);// first response line
    StringBuilder message = new StringBuilder();
    boolean errorCaught = false;

    while (!socketResponse.equals(ClipCmdSocketTags.EOM_SUCCESS.getValue())
        && !socketResponse.equals(ClipCmdSocketTags.EOM_ERROR.getValue())
        && !socketResponse.contains(ClipCmdSocketTags.CONNECTED.getValue())) {
      // Error tags are tested before UNKNOWN, so a line holding both counts as an error.
      if (socketResponse.contains(ClipCmdSocketTags.ERROR.getValue())||
          socketResponse.contains(ClipCmdSocketTags.ERR.getValue())) {
        if(exitUponFirstError){
          throw new ClipCmdException(getMessageIfError(socketResponse));
        }else {
          errorCaught = true;
          message.append(getMessageIfError(socketResponse)).append("\n");
        }
      } else if(socketResponse.contains(ClipCmdSocketTags.UNKNOWN.getValue())){
        throw new ClipCmdException(getMessageIfUnknown(socketResponse));
      }else {
        message.append(getMessageIfSuccess(socketResponse)).append("\n");
      }

      socketResponse = socketHandler.readResponse(idSocket);
    }
    String messageStr = message.toString();

    // Success lines were appended to the same builder, so in this mode the exception text mixes
    // them with the error lines.
    if (errorCaught) {
      throw new ClipCmdException(messageStr);
    }
    if (!messageStr.isEmpty()) {
      // Drops the newline appended after the last line.
      messageStr = messageStr.substring(0, message.length() - 1);
    }
    return messageStr;
  }

  public BufferedReader getBufferReaderFromSocket(int idSocket) {
    return socketHandler.getBufferReaderFromSocket(idSocket);
  }

  private String getMessageIfError(String message) {
    message = getMessageContent(message, ClipCmdSocketTags.ERROR);
    message = getMessageContent(message, ClipCmdSocketTags.ERR);
    return message;
  }

  private String getMessageIfUnknown(String message) {
    message = getMessageContent(message, ClipCmdSocketTags.UNKNOWN);
    return message;
  }

  private String getMessageIfSuccess(String message) {
    message = getMessageContent(message, ClipCmdSocketTags.SUCCESS);
    message = getMessageContent(message, ClipCmdSocketTags.OK);
    return message;
  }

  /**
   * Strips the tag only when the line starts with it, then removes the spaces after the tag, so
   * "+OK  done" becomes "done". A line that holds the tag anywhere else comes back unchanged.
   */
  private String getMessageContent(String message, ClipCmdSocketTags tags) {
    if (message.startsWith(tags.getValue())) {
      message = message.substring(tags.getValue().length());
      message = message.replaceAll("[ ]*(.*)[ ]*", "$1");
    }
    return message;
  }

  public LoggingInfo processLogginfInfo(int idSocket) throws ClipCmdException {
    // Takes a single raw line straight from the handler, with no end-marker loop and no prefix
    // stripping.
    return new LoggingInfo(socketHandler.readResponse(idSocket));
  }

  public SRSchemaFetchProcessor processSRSchemas(Integer socketId) throws ClipCmdException {
    SRSchemaFetchProcessor createSRSchemaFetchProcessor = new SRSchemaFetchProcessor();
    try {
      createSRSchemaFetchProcessor.processSRCreateSchemaResponse(getResponseFromSocket(socketId));
    } catch (JsonProcessingException e) {
      // Only the parse message is kept; the Jackson exception is not attached as the cause.
      throw new ClipCmdException(e.getMessage());
    }
    return createSRSchemaFetchProcessor;
  }
  
}
