/*
 * Serializable record of the rows and bytes captured and applied by one pipeline, with each
 * private field bound by JAXB as an element through @XmlElement.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class MonitoringMainframePipelineSummary implements Serializable {
    private static final long serialVersionUID = -4640253755484835494L;

    /**
     * The counts are primitive longs, so a value that is never set reads as 0, not null.
     */
    @XmlElement
    private long rowsCaptured;

    @XmlElement
    private long bytesCaptured;

    @XmlElement
    private long rowsApplied;

    @XmlElement
    private long bytesApplied;

}
