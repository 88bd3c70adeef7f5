/*
 * Describes the catalog-listing command and builds it. parse lets the inherited preParse read the
 * command info, then passes the inherited server and connection to a new
 * ListDatabaseCatalogsCommand. The constructor registers no extra arguments.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

import lombok.EqualsAndHashCode;

/**
 * Lombok's generated equals and hashCode also call the superclass versions, because this class
 * declares no fields of its own.
 */
@EqualsAndHashCode(callSuper = true)
public class ListDatabaseCatalogsCommandSpec extends DatabaseCommandSpecBase {

    public ListDatabaseCatalogsCommandSpec() {
        super(CommandType.LISTDATABASECATALOGS, "List Database catalogs where catalogs are supported");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        ListDatabaseCatalogsCommand command = new ListDatabaseCatalogsCommand(server, databaseConnection);
        return command;
    }
}
