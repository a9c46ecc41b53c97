/*
 * Carries a width and height pair as a protocol buffer lite message, with both values as optional
 * int32 fields numbered 1 and 2. A Builder sets them directly, from wire bytes in mergeFrom, or
 * from another Size2 in mergeSize, and build hands over its single instance once. writeTo writes
 * only the fields whose has flag is set, after getSerializedSize has cached the byte count.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

@SuppressWarnings({
    "unchecked",
    "unused"
})
public final class Size2 extends GeneratedMessageLite {
    private Size2() {
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called only to fill the cached size; the returned value is not used.
        getSerializedSize();
        if (hasWidth) {
            output.writeInt32(1, width);
        }
        if (hasHeight) {
            output.writeInt32(2, height);
        }
    }
    
    @Override
    public final int getSerializedSize() {
        int size;
        
        // Computed once and cached; -1 means not yet computed.
        size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if (hasWidth) {
                // Example: width 320 costs 1 tag byte plus a 2-byte varint, and height 50 costs 1
                // plus 1, for a total of 5; a negative value takes a 10-byte varint.
                size += CodedOutputStream.computeInt32Size(1, width);
            }
            if (hasHeight) {
                size += CodedOutputStream.computeInt32Size(2, height);
            }
            memoizedSerializedSize = size;
            return size;
        }
        
        return size;
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    
    public final boolean hasWidth() {
        return hasWidth;
    }
    
    public final int getWidth() {
        return width;
    }
    
    public final boolean hasHeight() {
        return hasHeight;
    }
    
    public final int getHeight() {
        return height;
    }
    
    Size2(char c) {
        this();
    }
    
    private Size2(byte b) {
    }
    
    // Has no fields set; mergeSize returns at once when given this instance.
    private static final Size2 DEFAULT_INSTANCE = new Size2((byte) 0);
    private boolean hasWidth;
    private int width = 0;
    private boolean hasHeight;
    private int height = 0;
    private int memoizedSerializedSize = -1;
    
    public static Size2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    // Always true, so build differs from buildPartial only by this extra check.
    public static boolean isValid() {
        return true;
    }
    
    public static Builder newBuilder(Size2 prototype) {
        return Builder.create().mergeSize(prototype);
    }
    
    final static public class Builder extends GeneratedMessageLite.Builder {
        private Size2 result;
        
        private Builder() {
        }
        
        private static Builder create() {
            Builder builder = new Builder();
            builder.result = new Size2('\0');
            return builder;
        }
        
        @Override
        public final GeneratedMessageLite.Builder clone() {
            return create().mergeSize(result);
        }
        
        public final Size2 build() {
            if (result != null && !isValid()) {
                throw new UninitializedMessageException();
            }
            return buildPartial();
        }
        
        public final Size2 buildPartial() {
            Size2 returnMe = null;
            if (result == null) {
                throw new IllegalStateException("build() has already been called on this Builder.");
            }
            returnMe = result;
            // The builder is spent after this, and another build or buildPartial throws
            // IllegalStateException.
            result = null;
            return returnMe;
        }
        
        @Override
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 8 is field 1 and tag 16 is field 2, both varints; a repeated field keeps its
                // last value.
                if (tag == 8) {
                    setWidth(input.readInt32());
                    continue;
                }
                if (tag == 16) {
                    setHeight(input.readInt32());
                    continue;
                }
                // Unknown fields are skipped; false means an end-group tag was read.
                if (!input.skipField(tag)) {
                    break;
                }
            }
            return this;
        }
        
        /**
         * Any int, including 0, marks width as present, so it is written out.
         */
        public final Builder setWidth(int value) {
            result.hasWidth = true;
            result.width = value;
            return this;
        }
        
        public final Builder setHeight(int value) {
            result.hasHeight = true;
            result.height = value;
            return this;
        }
        
        /**
         * Copies only the fields set on other, overwriting this builder's values; unset fields
         * leave the builder's values alone.
         */
        public final Builder mergeSize(Size2 other) {
            if (other == Size2.getDefaultInstance()) {
                return this;
            }
            if (other.hasWidth()) {
                setWidth(other.getWidth());
            }
            if (other.hasHeight()) {
                setHeight(other.getHeight());
            }
            return this;
        }
    }
}
