/*
 * Response payload wrapping a list of SRSchemaMessage entries; the explicit no-arg constructor
 * leaves the list null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SRCreateSchemaResponse implements ResponsePayLoad{

    private List<SRSchemaMessage> srSchemaMessageList;

    public SRCreateSchemaResponse() {

    }
}
