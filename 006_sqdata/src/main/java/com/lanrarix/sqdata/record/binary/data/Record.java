package com.lanrarix.sqdata.record.binary.data;

import com.lanrarix.sqdata.record.binary.metadata.RecordDescription;

import java.nio.ByteBuffer;

/** Class representing a record with its description and images */
public class Record {
    /**
     * One description covers image, after_image and before_image alike.
     */
    private RecordDescription description;
    ByteBuffer image;
    ByteBuffer after_image;
    ByteBuffer before_image;
}
