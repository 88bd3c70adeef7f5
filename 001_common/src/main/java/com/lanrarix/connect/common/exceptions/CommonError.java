package com.lanrarix.connect.common.exceptions;

import com.lanrarix.connect.common.model.ResponseStatus;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An error status: a title (error) and its detail, on top of the return code, status code and
 * context of a ResponseStatus.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CommonError extends ResponseStatus {

    private static final long serialVersionUID = 2651452417032127385L;
    private String error;
    private String detail;
}
