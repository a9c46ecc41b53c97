/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.InvalidProtocolBufferException): input
 * that is not a valid protobuf message (truncated, malformed varint, bad tag or length).
 */
package com.google.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
