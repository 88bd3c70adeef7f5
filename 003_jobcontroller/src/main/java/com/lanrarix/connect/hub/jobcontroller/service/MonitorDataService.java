/*
 * Contract with a single operation, interrupt, for the monitor data service.
 */
package com.lanrarix.connect.hub.jobcontroller.service;

public interface MonitorDataService {

    void interrupt();
    
}
