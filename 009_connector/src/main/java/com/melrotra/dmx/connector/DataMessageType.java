package com.melrotra.dmx.connector;

/**
 * Code switching on this type must handle the two reserved kinds apart from records.
 */
public enum DataMessageType {
    MESSAGE_TYPE_METADATA, /* metadata messages. Reserved for DMX use only */
    MESSAGE_TYPE_RECORD, /* records messages */
    MESSAGE_TYPE_ACKNOWLEDGEMENT /* acknowledgement messages. Reserved for DMX use only */
};
