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

    private static final long serialVersionUID = 4264366546819894027L;
    private String response;
}
