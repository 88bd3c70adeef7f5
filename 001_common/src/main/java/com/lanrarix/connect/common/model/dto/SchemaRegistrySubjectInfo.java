/*
 * Wraps one schema registry subject name as a response payload, built either empty or from the
 * name.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaRegistrySubjectInfo implements ResponsePayLoad {

    private static final long serialVersionUID = -1265057147536518793L;
    private String subject;
}
