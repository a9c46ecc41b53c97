/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.Internal) as the ad messages use it:
 * marker interfaces for enums and their maps (the messages' enums name their methods differently,
 * so nothing is declared in them), and a(String), the UTF-8 bytes of a string as a ByteString.
 */
package com.google.protobuf;

public final class Internal {

    private Internal() {
    }

    public static ByteString a(String value) {
        return ByteString.copyFromUtf8(value);
    }

    public interface EnumLite {
    }

    public interface EnumLiteMap<T extends EnumLite> {
    }
}
