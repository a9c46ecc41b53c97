/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.MessageLite) in the shrunk form the ad
 * messages (com.zenrimex.android.sdk.ads.api.message) were written against: a(CodedOutputStream)
 * writes a message, b() gives its size in bytes, Builder.b(CodedInputStream, ...) merges from a stream.
 */
package com.google.protobuf;

import java.io.IOException;

public interface MessageLite {

    // Writes every set field to the stream in the protobuf wire format.
    void a(CodedOutputStream output) throws IOException;

    // Number of bytes a(CodedOutputStream) writes.
    int b();

    interface Builder {

        // Merges fields read from the stream until its end, its limit or an end-group tag.
        Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
    }
}
