/*
 * Holds one ad event as a protocol buffer lite message: an optional EventType in field 1 and a
 * repeated url string in field 2. Instances come from a Builder. The Builder parses wire bytes in
 * mergeFrom or copies another builder in clone, and build hands over the filled message once.
 * writeTo emits the set fields in field order after getSerializedSize has cached the byte count.
 * EventType maps its sparse wire numbers to constants in both directions.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({
    "unchecked",
    "unused"
})
public final class AdEvent extends GeneratedMessageLite {
    // Runs initFields, so a fresh message reports AD_CLICK from getType while hasType stays false;
    // the byte constructor skips this step and is used for DEFAULT_INSTANCE, which the static
    // block initializes afterwards.
    private AdEvent() {
        initFields();
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called only to fill memoizedSerializedSize before any bytes are written; the returned
        // value is discarded.
        getSerializedSize();
        // Type is written only when explicitly set, so an AD_CLICK that was never set produces no
        // bytes.
        if (hasType) {
            output.writeEnum(1, type.getNumber());
        }
        // Each url becomes its own field-2 record in list order; an empty list writes nothing.
        for (String element: urls) {
            output.writeString(2, element);
        }
    }
    
    @Override
    public final int getSerializedSize() {
        int size;
        
        // Computed once and cached; -1 means not yet computed.
        size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if (hasType) {
                size += CodedOutputStream.computeEnumSize(1, type.getNumber());
            }
            // Example: type VIDEO_AD_START (101000) costs 1 tag byte plus 3 varint bytes, and url
            // "ab" costs 1 length byte plus 2 data bytes here and 1 tag byte below, giving 8 in
            // all.
            for (String element: urls) {
                size += CodedOutputStream.computeStringSizeNoTag(element);
            }
            // One tag byte per url.
            size += 1 * urls.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        return size;
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    
    public final boolean hasType() {
        return hasType;
    }
    
    public final EventType getType() {
        return type;
    }
    
    private void initFields() {
        type = EventType.AD_CLICK;
    }
    
    // Used by Builder.create; the char value is ignored and only selects the constructor that runs
    // initFields.
    AdEvent(char c) {
        this();
    }
    
    private AdEvent(byte b) {
    }
    
    // Shared instance that builders compare against by identity to skip copying.
    private static final AdEvent DEFAULT_INSTANCE = new AdEvent((byte) 0);
    private boolean hasType;
    private List<String> urls = Collections.emptyList();
    private int memoizedSerializedSize = -1;
    private EventType type;
    static {
        DEFAULT_INSTANCE.initFields();
    }
    
    public static AdEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    // setType is private, so this builder is filled only from parsed input or through clone().
    final static public class Builder extends GeneratedMessageLite.Builder {
        private AdEvent result;
        
        private Builder() {
        }
        
        private Builder setType(EventType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            result.hasType = true;
            result.type = value;
            return this;
        }
        
        @Override
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                // readTag returns 0 at end of input, which ends the loop normally.
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); a repeated occurrence
                // overwrites the earlier type.
                if (tag == 8) {
                    // Unknown enum numbers are ignored.
                    EventType eventType = EventType.forNumber(input.readEnum());
                    if (eventType != null) {
                        setType(eventType);
                    }
                    continue;
                }
                // Tag 18 is field 2 with length-delimited wire type (2 << 3 | 2); each occurrence
                // appends one url, and duplicates are kept.
                if (tag == 18) {
                    String url = input.readString();
                    if (url == null) {
                        throw new NullPointerException();
                    }
                    // The shared immutable empty list is swapped for an ArrayList on the first
                    // add, because the empty list cannot be appended to.
                    if (result.urls.isEmpty()) {
                        result.urls = new ArrayList<>();
                    }
                    result.urls.add(url);
                    continue;
                }
                // Unknown fields are skipped; false means an end-group tag was read.
                if (!input.skipField(tag)) {
                    break;
                }
            }
            return this;
        }
        
        private static Builder create() {
            Builder builder = new Builder();
            // Each builder owns a fresh message that it mutates directly until build.
            builder.result = new AdEvent('\0');
            return builder;
        }
        
        @Override
        public final GeneratedMessageLite.Builder clone() {
            Builder builder = create();
            AdEvent other = result;
            // Copies type and urls into the new builder's own list, so later adds to either
            // builder leave the other's list alone.
            if (other != AdEvent.getDefaultInstance()) {
                if (other.hasType()) {
                    builder.setType(other.getType());
                }
                if (!other.urls.isEmpty()) {
                    if (builder.result.urls.isEmpty()) {
                        builder.result.urls = new ArrayList<>();
                    }
                    builder.result.urls.addAll(other.urls);
                }
            }
            return builder;
        }
        
        public final AdEvent build() {
            AdEvent returnMe = null;
            if (result == null) {
                throw new IllegalStateException("build() has already been called on this Builder.");
            }
            // Identity check against the shared empty list; any list filled by mergeFrom or clone
            // is wrapped, so the built message cannot be changed through its url list.
            if (result.urls != java.util.Collections.<String>emptyList()) {
                result.urls = java.util.Collections.unmodifiableList(result.urls);
            }
            returnMe = result;
            // Clearing result makes a second build throw IllegalStateException, and the builder
            // drops its reference to the returned message.
            result = null;
            return returnMe;
        }
    }
    
    // Only the second constructor argument, the wire number, is kept, so the video values start at
    // 101000 and the app values start at 102000.
    public enum EventType implements Internal.EnumLite {
        
        AD_CLICK(0, 0),
        AD_EXPOSURE(1, 1),
        AD_CLOSE(2, 2),
        VIDEO_AD_START(3, 101000),
        VIDEO_AD_FULL_SCREEN(4, 101001),
        VIDEO_AD_END(5, 101002),
        VIDEO_AD_START_CARD_CLICK(6, 101003),
        APP_AD_DOWNLOAD(7, 102000),
        APP_AD_INSTALL(8, 102001),
        APP_AD_ACTIVE(9, 102002),
        ;
        
        EventType(int index, int number) {
            this.number = number;
        }
        
        final public int getNumber() {
            return number;
        }
        
        /**
         * Returns null for unlisted numbers such as 3 or 100000, and mergeFrom then drops
         * the value.
         */
        public static EventType forNumber(int value) {
            EventType result = null;
            switch(value) {
                case 0: {
                    result = AD_CLICK;
                    break;
                }
                case 1: {
                    result = AD_EXPOSURE;
                    break;
                }
                case 2: {
                    result = AD_CLOSE;
                    break;
                }
                case 101000: {
                    result = VIDEO_AD_START;
                    break;
                }
                case 101001: {
                    result = VIDEO_AD_FULL_SCREEN;
                    break;
                }
                case 101002: {
                    result = VIDEO_AD_END;
                    break;
                }
                case 101003: {
                    result = VIDEO_AD_START_CARD_CLICK;
                    break;
                }
                case 102000: {
                    result = APP_AD_DOWNLOAD;
                    break;
                }
                case 102001: {
                    result = APP_AD_INSTALL;
                    break;
                }
                case 102002: {
                    result = APP_AD_ACTIVE;
                    break;
                }
                default: {
                    break;
                }
            }
            return result;
        }
        
        final private int number;
        static {
            new Internal.EnumLiteMap<EventType>() {
                public EventType findValueByNumber(int number) {
                    return EventType.forNumber(number);
                }
            };
        }
    }
}
