/*
 * Defines two named executors: a fixed pool sized to the number of processors available at
 * startup, and a single-thread executor that runs tasks one at a time in the order they were
 * submitted.
 */
package com.lanrarix.connect.hub.jobcontroller.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadPoolConfig {
  @Bean("fixedThreadPool")
  public ExecutorService getFixedThreadPool(){
    return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
  }

  @Bean("singleThreadPool")
  public ExecutorService getSingleThreadPool(){
    return Executors.newSingleThreadExecutor();
  }
}
