/*
 * Names the parts of a record a streaming row exposes, each paired with the display text that
 * getValue returns.
 */
package com.melrotra.streaming.impl;

public enum StreamingField {
		KEY("Key"),PARTITION("Partition"),MESSAGE("Message"), OFFSET("PartitionOffset"),PRODUCER("Producer"),TIMESTAMP("Timestamp"); 

        private String value;

        StreamingField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

}
