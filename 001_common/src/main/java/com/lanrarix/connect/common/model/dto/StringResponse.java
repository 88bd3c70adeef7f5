package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Wraps a single text as a response payload.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StringResponse implements ResponsePayLoad {

    private static final long serialVersionUID = 7100000000000245490L;
    private String response;
}
