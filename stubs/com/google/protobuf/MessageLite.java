/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.MessageLite) as the ad messages
 * (com.zenrimex.android.sdk.ads.api.message) use it: writeTo writes a message, getSerializedSize gives
 * its size in bytes, Builder.mergeFrom merges from a stream.
 */
package com.google.protobuf;

import java.io.IOException;

public interface MessageLite {

    // Writes every set field to the stream in the protobuf wire format.
    void writeTo(CodedOutputStream output) throws IOException;

    // Number of bytes writeTo writes.
    int getSerializedSize();

    interface Builder {

        // Merges fields read from the stream until its end, its limit or an end-group tag.
        Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
    }
}
