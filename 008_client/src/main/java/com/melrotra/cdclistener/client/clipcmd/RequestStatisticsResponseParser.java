/*
 * Returns a new RequestStatistics for any input, without reading the response text.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.RequestStatistics;

final class RequestStatisticsResponseParser {

    public static RequestStatistics parse(String stringObject) {
        RequestStatistics requestStatistics = new RequestStatistics();
        return requestStatistics;
    }

}
