/*
 * Error for a bad request command parameter. The given message goes to the superclass, then the
 * error field is overwritten with the localized invalid-parameter text from the shared loader.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.hub.agent.i18n.MessageLoader;
import com.lanrarix.connect.hub.agent.i18n.Messages;

public class InvalidRequestCommandParameterException extends CommonRuntimeException {

    public InvalidRequestCommandParameterException(String message) {
        super(message);
        Messages messages = MessageLoader.getSingleInstance().getMessage();
        this.error.setError(messages.invalidCommandParameter());
    }

}
