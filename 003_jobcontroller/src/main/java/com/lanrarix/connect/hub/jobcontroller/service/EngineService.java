package com.lanrarix.connect.hub.jobcontroller.service;

import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.jobcontroller.model.EngineResponse;

import java.util.function.Supplier;

/**
 * Defines the common methods to be used for processing tasks.
 */
public interface EngineService {

    /**
     * Run the callable task and return engine response asynchronously. Wait for the timeout period
     * to receive the results of the task.
     *
     * @param callableTask callable task
     * @param timeout      timeout duration
     * @return ResponsePayLoad
     */
    ResponsePayLoad runAsync(Supplier<EngineResponse> callableTask, int timeout);


}
