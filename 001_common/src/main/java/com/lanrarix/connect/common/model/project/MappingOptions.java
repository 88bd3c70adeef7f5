/*
 * Carries name-mapping settings: flags for creating names at the target, case sensitivity and
 * character replacement, a list of target names, and separate option objects for source and
 * target.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.List;

public class MappingOptions implements Serializable {

    private static final long serialVersionUID = 2216932247596662722L;
    /**
     * The three boolean flags start false on a new instance until set.
     */
    private boolean createNamesAtTarget;
    /**
     * Stored and returned by reference, so changes to the caller's list show here; null until set.
     */
    private List<String> targetName;
    private boolean caseSensitivity;
    private boolean replaceAndIgnoreCharacters;
    /**
     * Source and target settings share the SourceTargetOptions type and are kept apart only by
     * field; both are null on a new instance.
     */
    private SourceTargetOptions sourceOptions;
    private SourceTargetOptions targetOptions;

    public boolean isCreateNamesAtTarget() {
        return createNamesAtTarget;
    }

    public void setCreateNamesAtTarget(boolean createNamesAtTarget) {
        this.createNamesAtTarget = createNamesAtTarget;
    }

    public List<String> getTargetName() {
        return targetName;
    }

    public void setTargetName(List<String> targetName) {
        this.targetName = targetName;
    }

    public boolean isCaseSensitivity() {
        return caseSensitivity;
    }

    public void setCaseSensitivity(boolean caseSensitivity) {
        this.caseSensitivity = caseSensitivity;
    }

    public boolean isReplaceAndIgnoreCharacters() {
        return replaceAndIgnoreCharacters;
    }

    public void setReplaceAndIgnoreCharacters(boolean replaceAndIgnoreCharacters) {
        this.replaceAndIgnoreCharacters = replaceAndIgnoreCharacters;
    }

    public SourceTargetOptions getSourceOptions() {
        return sourceOptions;
    }

    public void setSourceOptions(SourceTargetOptions sourceOptions) {
        this.sourceOptions = sourceOptions;
    }

    public SourceTargetOptions getTargetOptions() {
        return targetOptions;
    }

    public void setTargetOptions(SourceTargetOptions targetOptions) {
        this.targetOptions = targetOptions;
    }
}
