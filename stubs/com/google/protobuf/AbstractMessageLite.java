/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.AbstractMessageLite) as the ad messages
 * call it: the builder's mergeFrom(CodedInputStream, ExtensionRegistryLite) merges from a stream.
 */
package com.google.protobuf;

import java.io.IOException;

public abstract class AbstractMessageLite implements MessageLite {

    public abstract static class Builder implements MessageLite.Builder {

        @Override
        public abstract Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException;
    }
}
