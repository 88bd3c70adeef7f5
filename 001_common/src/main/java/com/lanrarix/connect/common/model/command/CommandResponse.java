package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.ResponseStatus;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The answer to a command: its status (an error status on failure) and the payload.
 */
@Data
@NoArgsConstructor
public class CommandResponse implements Serializable {

    private static final long serialVersionUID = 1846452350326546029L;
    private ResponseStatus status;
    private ResponsePayLoad response;

    public CommandResponse(ResponsePayLoad response) {
        this.response = response;
    }
}
