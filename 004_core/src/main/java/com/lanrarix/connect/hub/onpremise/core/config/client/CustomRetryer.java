/*
 * Decides for Feign whether a failed call is retried. Each call to continueOrPropagate counts one
 * attempt, sleeps for the interval and returns, until the count reaches the maximum and the
 * exception is rethrown. The limits come from injected properties or from the constructor, and
 * clone gives Feign a fresh counter with the interval turned into milliseconds.
 */
package com.lanrarix.connect.hub.onpremise.core.config.client;

import feign.RetryableException;
import feign.Retryer;

import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Data
@NoArgsConstructor
public class CustomRetryer implements Retryer {

    private static final Logger log = LoggerFactory.getLogger(CustomRetryer.class);

    @Value("${precisely.feign.retry-max-attempt}")
    private int retryMaxAttempt;

    @Value("${precisely.feign.retry-interval}")
    private long retryInterval;

    /**
     * Counts the attempts of one retry sequence; Feign clones the retryer for each call, so each
     * call starts again at 1.
     */
    private int attempt = 1;

    public CustomRetryer(int retryMaxAttempt, Long retryInterval) {
        this.retryMaxAttempt = retryMaxAttempt;
        this.retryInterval = retryInterval;
    }

    @Override
    public void continueOrPropagate(RetryableException e) {
        log.info("Feign retry attempt {} due to {}", attempt, e.getMessage());
        // The check compares before incrementing: with a maximum of 3, attempts 1 and 2 sleep and
        // return, and attempt 3 rethrows, so there are three tries in all.
        if (attempt++ == this.retryMaxAttempt) {
            throw e;
        }

        try {
            Thread.sleep(this.retryInterval);
        } catch (InterruptedException ignored) {
            log.error("The thread was interrupted due to:", ignored.getCause());
            // Restores the interrupt flag so the caller can still see it; the method then returns,
            // and the retry goes ahead without waiting.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public Retryer clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            log.error("Cloning not supported due to: {}", e.getMessage());
        }
        // the configured interval is in seconds; the clone works in milliseconds
        return new CustomRetryer(this.retryMaxAttempt, TimeUnit.SECONDS.toMillis(this.retryInterval));
    }
}
