package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

/**
 * Base class for common command parsing/verification shared by all commands which modify dataflows
 */
@EqualsAndHashCode(callSuper = true)
@Slf4j
public abstract class ProcessDataflowCommandSpecBase extends CommandSpec {

    // properties
    protected String projectId;
    protected String dataflowName;
    protected String action;

    // allowed action types
    private static final Set<String> actionTypes =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("enable_capture", "disable_capture")));

    /**
     * Constructs common/minimal info for commands which mutate a dataflow
     *
     * @param type enum object for command
     * @param description textual description of command
     */
    protected ProcessDataflowCommandSpecBase(CommandType type, String description) {
        super(type, description);
        // Runs before any subclass constructor code. Every subclass therefore has project ID,
        // dataflow name and table action type registered as required arguments before adding its
        // own.
        initCommonDataflowArguments();
    }

    /**
     * Initializes common parameters
     */
    protected void initCommonDataflowArguments() {
        this.addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", true, null, "12345");
        this.addCommandArg(CommandArgumentName.DATAFLOW_NAME, "the name of the dataflow", true, null, "my-dataflow");

        // add the table action type argument
        this.addCommandArg(CommandArgumentName.TABLE_ACTION_TYPE, "the type of action to take on a set of tables (enable_capture|disable_capture)",
                true, actionTypes, "enable_capture");
    }

    /**
     * Applies common parsing/verification and returns the unprocessed list of parameters for remaining parsing
     * for subclasses
     *
     * @param iter
     */
    protected List<CommandParameter> parseCommon(Iterator<CommandParameter> iter) {
        // Consumed parameters are removed from the source collection through iter. The returned
        // list is new and holds only the unrecognised parameters, in their original order.
        List<CommandParameter> paramsLeft = new ArrayList<>();
        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            validateParameter(p, getErrorMessageList());
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            if (option == CommandArgumentName.PROJECT_ID) {
                projectId = p.valueAsString();
                log.trace("setting project ID = {}", projectId);
                arguments.get(option).setSpecified(true);
                iter.remove();
            } else if (option == CommandArgumentName.DATAFLOW_NAME) {
                dataflowName = p.valueAsString();
                log.trace("setting dataflow name = {}", dataflowName);
                arguments.get(option).setSpecified(true);
                iter.remove();
            } else if (option == CommandArgumentName.TABLE_ACTION_TYPE) {
                action = p.valueAsString();
                log.trace("setting action = {}", action);
                arguments.get(option).setSpecified(true);
                iter.remove();
            } else {
                // Not validated-as-specified here. The subclass marks these itself when it
                // consumes them.
                paramsLeft.add(p);
            }
        }

        // return unused parameters
        return paramsLeft;
    }

    /**
     * Attempts a conversion of the given parameter into a list of strings.  If the parameter is not a list, an empty
     * list is returned.
     *
     * @param param command parameter in list format
     * @return list of strings
     */
    protected List<String> convertListParameter(CommandParameter param) {
        // A null or non-list value fails the instanceof test and yields an empty list. Element
        // order is kept. The first non-String element aborts the whole conversion. For example,
        // ["a","b"] gives [a, b], while ["a", 1] throws, naming class java.lang.Integer against
        // the expected "String".
        Object value = param.getValue();
        List<String> convertedList = new ArrayList<>();
        if (value instanceof List<?>) {
            List<?> valueAsList = (List<?>) value;
            valueAsList.forEach(element -> {
                if(element instanceof String){
                    convertedList.add((String)element);
                }else {
                    String elementType = element == null ? "null" : element.getClass().toString();
                    throw new CommandParsingException(messages.
                            invalidListElement(String.valueOf(element), elementType, value.toString(), param.getOption(), "String"),
                            getErrorMessageList());
                }
            });
        }
        return convertedList;
    }

    /**
     * Attempts a conversion of the given parameter into a two-level map of string keys and list values.
     * Eg: Convert "{"db1":
                        {"schema1": ["table1", "table2"],
                         "dbo": ["testTable", "afsTable"]}}"
     * to: {"db1": {"schema1": ["table1", "table2"],
                    "dbo": ["testTable", "afsTable"]}}
     * @param param command parameter in nested map format
     * @return Resultant nested map
     */
    protected Map<String, Map<String, List<String>>> convertMapMapListParameter(CommandParameter param) {
        // Entries that don't fit the shape are dropped silently. A catalog key that is not a
        // String, or a catalog value that is not a Map, is dropped. So is a schema key that is not
        // a String, or a schema value that is not a List. A non-String table name throws instead.
        // For example, {"db1": {"s": ["t"], "x": 5}, 7: {}} gives {"db1": {"s": ["t"]}}. The
        // result maps are HashMaps, so input key order is not kept.
        Object catalogMapObject = param.getValue();
        Map<String, Map<String, List<String>>> convertedCatalogMap = new HashMap<>();
        if (catalogMapObject instanceof Map<?, ?>) {
            Map<?, ?> catalogMap = (Map<?, ?>) catalogMapObject;
            for (Map.Entry<?, ?> catalogEntry : catalogMap.entrySet()) {
                if(catalogEntry.getKey() instanceof String && catalogEntry.getValue() instanceof Map<?, ?>){
                    Map<String, List<String>> convertedSchemaMap = new HashMap<>();
                    Map<?, ?> schemaMap = (Map<?, ?>) catalogEntry.getValue();
                    for(Map.Entry<?, ?> schemaEntry: schemaMap.entrySet()){
                        if(schemaEntry.getKey() instanceof String && schemaEntry.getValue() instanceof List<?>){
                            List<String> convertedTableList = new ArrayList<>();
                            List<?> tableList = (List<?>) schemaEntry.getValue();
                            tableList.forEach(element -> {
                                if(element instanceof String){
                                    convertedTableList.add((String)element);
                                }else {
                                    String elementType = element == null ? "null" : element.getClass().toString();
                                    throw new CommandParsingException(messages.
                                            invalidListElement(String.valueOf(element), elementType, schemaEntry.getValue().toString(),
                                                    param.getOption(), "String"),
                                            getErrorMessageList());
                                }
                            });
                            convertedSchemaMap.put((String) schemaEntry.getKey(), convertedTableList);
                        }
                    }
                    // The catalog is still added when every one of its schemas was dropped,
                    // leaving it mapped to an empty map.
                    convertedCatalogMap.put((String) catalogEntry.getKey(), convertedSchemaMap);
                }
            }
        }
        return convertedCatalogMap;
    }

}
