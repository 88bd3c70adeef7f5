/*
 * A response payload reporting one schema creation: the request id, subject, version and registry
 * schema id, with a message.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of creating one schema registry schema.
 */
@Data
@NoArgsConstructor
public class SRSchemaMessage implements ResponsePayLoad {

    private static final long serialVersionUID = 4264402222996717050L;
    private String message;
    private String id;
    /**
     * Boxed, so an unset status reads as null rather than false.
     */
    private Boolean status;
    private String subject;
    private String version;
    private String schemaId;
}
