package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of the SQData management service: whether the call succeeded, its message and its result.
 */
@Data
@NoArgsConstructor
public class SQDResponseDTO implements ResponsePayLoad {

    private static final long serialVersionUID = 2560175664526762980L;
    private boolean success;
    private String message;
    private Object result;
}
