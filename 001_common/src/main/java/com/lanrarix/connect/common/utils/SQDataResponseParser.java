/*
 * Converts any object into returnType by writing it to JSON and reading that JSON back, with one
 * ObjectMapper for each parser.
 */
package com.lanrarix.connect.common.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class SQDataResponseParser<T> {
    private final ObjectMapper objectMapper;
    private final Class<T> returnType;

    public SQDataResponseParser(Class<T> returnType) {
        this.objectMapper = new ObjectMapper();
        this.returnType = returnType;
    }

    public T parse(Object input) throws IOException {
        String inputString = objectMapper.writeValueAsString(input);
        return (T) objectMapper.readValue(inputString, returnType);
    }
}
