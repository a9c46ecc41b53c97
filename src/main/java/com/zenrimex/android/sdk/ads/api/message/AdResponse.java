/*
 * Holds a response with a title, a 64-bit timestamp, a repeated list of AdMessage entries, an int
 * status and a message text, as a protobuf-lite message read through parseFrom. parseFrom feeds an
 * InputStream into the nested Builder's mergeFrom and checks that parsing stopped at the true end
 * of input. buildParsed then freezes the ad list and hands the message out. The scalar fields
 * carry has-flags that decide whether writeTo and getSerializedSize emit them, while the ad list
 * is written one entry per element, and the computed size is cached on first use.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdResponse extends GeneratedMessageLite {
    /**
     * No initFields step exists here, so the shared default holds the same initializer values as
     * any new message.
     */
    private static final AdResponse defaultInstance = new AdResponse((byte) 0);
    private boolean hasTitle;
    private boolean hasTimestamp;
    private boolean hasStatus;
    private boolean hasMessage;
    private String title = "";
    private long timestamp = 0L;
    /**
     * Starts as the shared immutable empty list; the first added ad swaps in an ArrayList, and
     * buildParsed wraps a filled one as unmodifiable.
     */
    private List<AdMessage> ads = Collections.emptyList();
    private int status = 0;
    private String message = "";

    AdResponse(char c) {
        this();
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        private AdResponse result;

        private Builder() {
        }

        private static Builder create() {
            Builder builder = new Builder();
            builder.result = new AdResponse((char) 0);
            return builder;
        }

        // Returns a new builder holding a copy of the fields set on this one.
        @Override
        public final GeneratedMessageLite.Builder clone() {
            Builder copy = create();
            AdResponse other = this.result;
            if (other != AdResponse.getDefaultInstance()) {
                if (other.hasTitle()) {
                    copy.setTitle(other.getTitle());
                }
                if (other.hasTimestamp()) {
                    copy.setTimestamp(other.getTimestamp());
                }
                // Ads are appended, not replaced; the copy's list starts as the immutable empty
                // list, so an ArrayList is created before addAll.
                if (!other.ads.isEmpty()) {
                    if (copy.result.ads.isEmpty()) {
                        copy.result.ads = new ArrayList<>();
                    }
                    copy.result.ads.addAll(other.ads);
                }
                if (other.hasStatus()) {
                    copy.setStatus(other.getStatus());
                }
                if (other.hasMessage()) {
                    copy.setMessage(other.getMessage());
                }
            }
            return copy;
        }

        /**
         * Only parseFrom calls this, so an initialization failure is reported as
         * InvalidProtocolBufferException, as befits a parse result.
         */
        private AdResponse buildParsed() throws InvalidProtocolBufferException {
            if (!AdResponse.isInitialized()) {
                throw new InvalidProtocolBufferException(new UninitializedMessageException().getMessage());
            }
            if (this.result == null) {
                throw new IllegalStateException("build() has already been called on this Builder.");
            }
            // The identity check leaves the shared empty list alone; a list filled during parsing
            // becomes read-only, so any later add on it throws UnsupportedOperationException.
            if (this.result.ads != Collections.EMPTY_LIST) {
                this.result.ads = Collections.unmodifiableList(this.result.ads);
            }
            AdResponse returnMe = this.result;
            // Clearing result makes the builder single-use, and a second call throws
            // IllegalStateException.
            this.result = null;
            return returnMe;
        }

        private Builder setTitle(String value) {
            if (value != null) {
                this.result.hasTitle = true;
                this.result.title = value;
                return this;
            }
            throw new NullPointerException();
        }

        private Builder setTimestamp(long value) {
            this.result.hasTimestamp = true;
            this.result.timestamp = value;
            return this;
        }

        private Builder setStatus(int value) {
            this.result.hasStatus = true;
            this.result.status = value;
            return this;
        }

        private Builder setMessage(String value) {
            if (value != null) {
                this.result.hasMessage = true;
                this.result.message = value;
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags are the field number times 8 plus the wire type: 10 is field 1 as a string,
                // 16 is field 2 as a varint (2*8+0), 26 is field 3 length-delimited, 32 is field 4
                // and 42 is field 5.
                if (tag == 10) {
                    setTitle(input.readString());
                } else if (tag == 16) {
                    setTimestamp(input.readInt64());
                } else if (tag == 26) {
                    // Every field-3 occurrence adds a new AdMessage to the end of the list rather
                    // than merging into an earlier one, and each entry is finished with build()
                    // rather than buildPartial().
                    AdMessage.AdMessageBuilder newBuilder = AdMessage.newBuilder();
                    input.readMessage(newBuilder, extensionRegistry);
                    AdMessage ad = newBuilder.build();
                    if (ad == null) {
                        throw new NullPointerException();
                    }
                    if (this.result.ads.isEmpty()) {
                        this.result.ads = new ArrayList<>();
                    }
                    this.result.ads.add(ad);
                } else if (tag == 32) {
                    setStatus(input.readInt32());
                } else if (tag == 42) {
                    setMessage(input.readString());
                } else if (!input.skipField(tag)) {
                    // skipField returns false on an end-group tag; parsing stops there, and
                    // parseFrom's checkLastTagWas(0) then rejects the input.
                    return this;
                }
            }
        }
    }

    private AdResponse() {
    }

    private AdResponse(byte noInit) {
    }

    public static AdResponse parseFrom(InputStream stream) throws IOException {
        Builder builder = Builder.create();
        CodedInputStream input = CodedInputStream.newInstance(stream);
        builder.mergeFrom(input, ExtensionRegistryLite.getEmptyRegistry());
        // Throws InvalidProtocolBufferException if mergeFrom stopped on an end-group tag instead
        // of the end of the stream.
        input.checkLastTagWas(0);
        return builder.buildParsed();
    }

    public static AdResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasTitle() {
        return this.hasTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getAdCount() {
        return this.ads.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getAdCount()-1.
     */
    public final AdMessage getAd(int index) {
        return this.ads.get(index);
    }

    public final boolean hasStatus() {
        return this.hasStatus;
    }

    public final int getStatus() {
        return this.status;
    }

    public final boolean hasMessage() {
        return this.hasMessage;
    }

    public final String getMessage() {
        return this.message;
    }

    public static boolean isInitialized() {
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The returned size is dropped; the call fills the cache and sizes each ad before the
        // writes below.
        getSerializedSize();
        if (this.hasTitle) {
            output.writeString(1, this.title);
        }
        if (this.hasTimestamp) {
            output.writeInt64(2, this.timestamp);
        }
        // Each ad is written as its own field-3 entry in list order, matching how mergeFrom
        // appends them; an empty list writes nothing.
        for (AdMessage ad : this.ads) {
            output.writeMessage(3, ad);
        }
        if (this.hasStatus) {
            output.writeInt32(4, this.status);
        }
        if (this.hasMessage) {
            output.writeString(5, this.message);
        }
    }

    /**
     * A value of -1 means not yet computed; once set, the cached total is returned without
     * rechecking the fields.
     */
    private int memoizedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // For example, title "hi" with timestamp 5 gives 4 bytes for the title (tag, length, two
        // characters) plus 2 for the timestamp (tag and one varint byte), 6 in all; each ad then
        // adds its tag, its length prefix and its body.
        int size2 = this.hasTitle ? 0 + CodedOutputStream.computeStringSize(1, this.title) : 0;
        if (this.hasTimestamp) {
            size2 += CodedOutputStream.computeInt64Size(2, this.timestamp);
        }
        int size3 = size2;
        for (AdMessage ad : this.ads) {
            size3 += CodedOutputStream.computeMessageSize(3, ad);
        }
        if (this.hasStatus) {
            size3 += CodedOutputStream.computeInt32Size(4, this.status);
        }
        if (this.hasMessage) {
            size3 += CodedOutputStream.computeStringSize(5, this.message);
        }
        this.memoizedSize = size3;
        return size3;
    }
}
