package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

/**
 * Used as a default way to instantiate commit data
 */
public class ProjectCommit implements Serializable{

    private static final long serialVersionUID = 5042291959093771550L;

    /**
     * All the validation criteria results
     */
    private ProjectValidation projectValidation;

    /**
     * Boolean representing whether or not the commit operation was successful
     */
    private boolean committed;

    public ProjectValidation getProjectValidation() {
        return projectValidation;
    }

    public void setProjectValidation(ProjectValidation projectValidation) {
        this.projectValidation = projectValidation;
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }
}
