/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.ExtensionRegistryLite). The ad messages
 * have no extensions; getEmptyRegistry() gives the one empty registry they pass along.
 */
package com.google.protobuf;

public final class ExtensionRegistryLite {

    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }

    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
