/*
 * Builds a ProcessTablesCommand from interactive command parameters. parseCommon handles the
 * shared project and dataflow parameters first. The loop then fills a single TableCaptureInfo with
 * the data connection name and an optional table list and table map. After validateSpec runs, that
 * same TableCaptureInfo instance is passed to the new command, so the spec and the command share
 * one object.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.TableCaptureInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

/**
 * CommandSpec class to build a interactive command to process tables for a dataflow
 *
 */
@Slf4j
@EqualsAndHashCode(callSuper = true)
public class ProcessTablesCommandSpec extends ProcessDataflowCommandSpecBase {

    /**
     * Created once in the constructor and reused. Calling parse again on the same spec writes into
     * the object that earlier commands already hold.
     */
    private TableCaptureInfo tableCaptureInfo;

    public ProcessTablesCommandSpec() {
        super(
                CommandType.PROCESSTABLES,
                "Processes tables within the specified project ID and dataflow, based on action");

        addCommandArg(
                CommandArgumentName.DATA_CONNECTION_NAME,
                "the name of the data connection containing the tables to be processed",
                true,
                null,
                "oracleServer");
        addCommandArg(
                CommandArgumentName.PROCESS_TABLES_LIST,
                "the list of tables to be processed",
                false,
                null,
                "[\"schema1.table1\",\"schema1.table2\",\"schema2.table1\"]");
        addCommandArg(
                CommandArgumentName.PROCESS_TABLES_MAP,
                "the list of tables to be processed as a map",
                false,
                null,
                "{\"catalogName1\":{\"schemaName11\":[\"tableName111\"," +
                        "\"tableName112\"],\"schemaName12\":[\"tableName121\",\"tableName122\"]}," +
                        "\"catalogName2\":{\"schemaName21\":[\"tableName211\"," +
                        "\"tableName212\"],\"schemaName22\":[\"tableName221\",\"tableName222\"]}}");

        // Created here so that parse can call setters without a null check.
        tableCaptureInfo = new TableCaptureInfo();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        log.trace("parsing arguments for command {}", commandInfo.getType());
        // This iterator is replaced on the next line by one over the parameters that parseCommon
        // leaves.
        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();

        // parses the identifier and data flow name
        iter = parseCommon(iter).iterator();

        //parse the arguments that are specific to process tables
        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            // The return value is not checked here, unlike in the runtime server spec. Each
            // parameter is still applied, marked as specified and removed whether or not it passes
            // validation.
            validateParameter(p, getErrorMessageList());
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

            if (option == CommandArgumentName.DATA_CONNECTION_NAME) {
                this.tableCaptureInfo.setServerName(p.valueAsString());
                log.trace("setting data connection name = {}", this.tableCaptureInfo.getServerName());
            } else if (option == CommandArgumentName.PROCESS_TABLES_LIST) {
                List<String> tableList = null;
                // The value is expected to be a JSON-style array such as
                // ["schema1.table1","schema1.table2"], which becomes a two-element list of
                // qualified table names.
                tableList = convertListParameter(p);
                this.tableCaptureInfo.setTableList(tableList);
                log.trace("setting table list = {}", tableList);
            } else if (option == CommandArgumentName.PROCESS_TABLES_MAP) {
                Map<String, Map<String, List<String>>> tableMap = null;
                // The value nests catalog to schema to tables. For example,
                // {"c1":{"s1":["t1","t2"]}} gives a map with one catalog and one schema holding
                // two tables.
                tableMap = convertMapMapListParameter(p);
                this.tableCaptureInfo.setTableMap(tableMap);
                log.trace("setting table map = {}", tableMap);
            }
            markSpecified(option);
            iter.remove();
        }
        validateSpec();
        // The list and the map are independent fields, so the command may carry either, both or
        // neither of them.
        return new ProcessTablesCommand(projectId, dataflowName, action, this.tableCaptureInfo);
    }

}
