/*
 * Builds the command-parse error, appending each supplied parse message to the error detail on its
 * own line.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonError;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;

import java.util.List;

public class CommandParsingException extends CommonRuntimeException {

    public CommandParsingException(String errorMsg, List<String> errorMessageList) {
        super(errorMsg);

        // A null or empty list leaves the detail from the superclass unchanged.
        if(errorMessageList != null && !errorMessageList.isEmpty()) {
            CommonError error = this.getError();
            StringBuilder detail = new StringBuilder(error.getDetail());
            // The delimiter is empty only when the existing detail is empty, so no newline comes
            // first. Detail "x" with messages "a" and "b" gives "x\na\nb", and an empty detail
            // gives "a\nb".
            String delimiter = "";
            if(!detail.toString().isEmpty()) {
                delimiter = "\n";
            }
            for(String msg: errorMessageList) {
                detail.append(delimiter).append(msg);
                delimiter = "\n";
            }
            error.setDetail(detail.toString());
        }
    }

}
