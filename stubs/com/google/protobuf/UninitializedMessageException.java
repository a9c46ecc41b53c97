/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.UninitializedMessageException): a
 * message built while a required field is unset. Unchecked.
 */
package com.google.protobuf;

public class UninitializedMessageException extends RuntimeException {

    public UninitializedMessageException() {
        super("Message is missing one or more required fields.");
    }
}
