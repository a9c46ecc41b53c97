/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.Internal) as the ad messages use it:
 * interfaces for enums and their maps, and bytesDefaultValue(String), the UTF-8 bytes of a string as a
 * ByteString.
 */
package com.google.protobuf;

public final class Internal {

    private Internal() {
    }

    public static ByteString bytesDefaultValue(String value) {
        return ByteString.copyFromUtf8(value);
    }

    public interface EnumLite {
    }

    public interface EnumLiteMap<T extends EnumLite> {
    }
}
