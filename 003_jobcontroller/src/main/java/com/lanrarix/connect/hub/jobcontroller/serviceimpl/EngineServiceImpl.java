/*
 * Runs a supplied engine request on the executor injected under the fixedThreadPool qualifier and
 * turns its outcome into a response payload or a ResponseStatusException. runAsync blocks the
 * calling thread for at most the given number of seconds. Failures thrown inside the supplier are
 * turned by exceptionally into an EngineResponse with status 500, so they come out through the
 * error-message check and not as ExecutionException. cleanUp runs when Spring destroys the bean
 * and drains the pool in two timed stages.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.model.EngineResponse;
import com.lanrarix.connect.hub.jobcontroller.service.EngineService;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
@Slf4j
public class EngineServiceImpl implements EngineService {

    @Autowired
    @Qualifier("fixedThreadPool")
    private ExecutorService executorService;

    @Autowired
    private Messages messages;

    /**
     * Seconds for each of the two waits in cleanUp, so shutdown can block for about 60 seconds in
     * all.
     */
    final static int SHUTDOWN_WAIT_TIME = 30;

    @Override
    public ResponsePayLoad runAsync(Supplier<EngineResponse> request, int timeout) {
        try {
            // The supplier runs on the pool thread while this thread waits in get. With timeout 30
            // the wait lasts up to 30 seconds and then throws TimeoutException. With timeout 0,
            // get times out unless the future has already completed.
            EngineResponse result = CompletableFuture.supplyAsync( request, executorService)
                    .thenApply(res -> res)
                    .exceptionally(error -> new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, error))
                    .get(timeout, TimeUnit.SECONDS);
            // A non-null error message, whether set by the supplier's own response or by
            // exceptionally, becomes an exception that carries that response's HTTP status.
            if (result.getErrorMessage() != null) {
                throw new ResponseStatusException(result.getResponseHttpStatus(), result.getErrorMessage());
            }
            return result.getResponsePayload();
        } catch(TimeoutException ex) {
            StackTraceElement caller = ex.getStackTrace()[3];
            // A timeout is reported as 408, and the message names the class and method taken from
            // frame 3 of the exception's stack trace.
            throw new ResponseStatusException(HttpStatus.REQUEST_TIMEOUT, messages.engineRequestTimedOut(caller.getClassName(), caller.getMethodName()));
        } catch (ExecutionException ex) {
            StackTraceElement caller = ex.getStackTrace()[3];
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, messages.engineExecutionFailed(caller.getClassName(), caller.getMethodName()));
        } catch (InterruptedException e) {

            log.error("Threading interrupted in runAsync {}", e + "");
            // Sets the interrupt flag again so code further up the stack can still see it. Control
            // then falls through to the null return.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @PreDestroy
    public void cleanUp() {
        // shutdown stops new submissions but lets running tasks finish. If they are still running
        // after 30 seconds, shutdownNow interrupts them and a second 30-second wait follows before
        // the warning.
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(SHUTDOWN_WAIT_TIME, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
                if (!executorService.awaitTermination(SHUTDOWN_WAIT_TIME, TimeUnit.SECONDS))
                    log.warn(messages.engineThreadAbnormalTermination());
            }
        } catch (InterruptedException e) {
            // If this thread is interrupted while waiting, the pool is forced down at once and the
            // interrupt flag is restored.
            executorService.shutdownNow();
            log.error("Thread interrupted while cleaning up Engine service");
            Thread.currentThread().interrupt();
        }
    }

}
