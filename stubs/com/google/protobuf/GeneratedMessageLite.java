/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.GeneratedMessageLite), the base of the
 * ad messages; the builder's clone() returns a new builder holding a copy of its content.
 */
package com.google.protobuf;

public abstract class GeneratedMessageLite extends AbstractMessageLite {

    protected GeneratedMessageLite() {
    }

    public abstract static class Builder extends AbstractMessageLite.Builder {

        protected Builder() {
        }

        @Override
        public abstract Builder clone();
    }
}
