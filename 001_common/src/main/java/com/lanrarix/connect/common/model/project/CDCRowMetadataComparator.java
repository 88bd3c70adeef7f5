/*
 * Sorts metadata names by their declaration order in CDCRowMetadata. An unknown name throws
 * IllegalArgumentException.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.Comparator;

public class CDCRowMetadataComparator implements Comparator<String>, Serializable {

    private static final long serialVersionUID = 3099122744144937883L;

    @Override
    public int compare(String o1, String o2) {
        return CDCRowMetadata.valueOf(o1).ordinal() - CDCRowMetadata.valueOf(o2).ordinal();
    }
}
