/*
 * Base for self-typed warehouse builders: withProjectId records the project id, then returns the
 * concrete subclass through getThis so chained calls keep their type.
 */
package com.lanrarix.connect.common.model.command;

public abstract class CDWHCommandInfoBuilder<T extends CDWHCommandInfoBuilder> extends CommandInfoBuilder {
    public T withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    protected abstract T getThis();
}
