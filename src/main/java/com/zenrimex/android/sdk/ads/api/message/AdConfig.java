/*
 * Holds an ad configuration as a protobuf-lite message with nine optional fields: a name string,
 * six nested messages, an enabled flag and a ProtocolType enum. Each field is paired with a
 * has-flag that records whether it was set. Values are filled only through the nested Builder,
 * either by its setters or by mergeFrom, which reads tagged fields from a CodedInputStream;
 * build() then hands the finished message over and detaches it from the builder. writeTo and
 * getSerializedSize walk the same has-flags in field-number order, and the size is cached on first
 * use. An unset nested field reads back as its type's default instance, and an unset protocol
 * reads back as HTTP_PROTOCOL_TYPE.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class AdConfig extends GeneratedMessageLite {
    /**
     * Built with the byte constructor, which skips initFields; the static block further down fills
     * in its nested defaults, so the shared instance ends up with the same values as a new
     * message.
     */
    private static final AdConfig defaultInstance = new AdConfig((byte) 0);
    /**
     * Each has-flag marks whether its paired value was set explicitly; serialization emits a field
     * only when its flag is true, so a set value equal to its default is still written.
     */
    private boolean hasName;
    private boolean hasSlot;
    private MediaSize slot;
    private boolean hasLayout;
    private Placement layout;
    private boolean hasFormat;
    private DeviceInfo format;
    private boolean hasTiming;
    private NetworkInfo timing;
    private boolean hasFrequency;
    private Location frequency;
    private boolean hasNetwork;
    private Envelope network;
    private boolean hasEnabled;
    private boolean hasProtocol;
    private ProtocolType protocol;
    /**
     * These two initializers run in every constructor, so even the default instance reads back an
     * empty name and false.
     */
    private String name = "";
    private boolean enabled = false;

    /**
     * Produces a fully initialized message through the no-argument constructor; the char argument
     * only selects this overload and is ignored.
     */
    AdConfig(char c) {
        this();
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        /**
         * The message being filled: create() sets it and build() clears it to null, after which
         * any setter or merge on this builder fails with NullPointerException.
         */
        private AdConfig result;

        private Builder() {
        }

        private static Builder create() {
            Builder builder = new Builder();
            builder.result = new AdConfig((char) 0);
            return builder;
        }

        // Returns a new builder holding a copy of the fields set on this one.
        @Override
        public final GeneratedMessageLite.Builder clone() {
            Builder copy = create();
            AdConfig other = this.result;
            // The identity check skips all copying when the builder holds the shared default
            // instance, returning the fresh builder empty.
            if (other != AdConfig.getDefaultInstance()) {
                if (other.hasName()) {
                    copy.setName(other.getName());
                }
                if (other.hasSlot()) {
                    MediaSize mediaSize = other.getSlot();
                    // Because copy comes straight from create(), its hasSlot is false here, so the
                    // reference from other is assigned directly and both builders point at the
                    // same MediaSize; the merge branch runs only when the copy already holds a
                    // non-default value.
                    if (copy.result.hasSlot() && copy.result.slot != MediaSize.getDefaultInstance()) {
                        mediaSize = MediaSize.toBuilder(copy.result.slot).mergeFrom(mediaSize).buildPartial();
                    }
                    copy.result.slot = mediaSize;
                    copy.result.hasSlot = true;
                }
                // The same copy-or-merge rule applies here and to the four nested fields after it.
                if (other.hasLayout()) {
                    Placement placement = other.getLayout();
                    if (copy.result.hasLayout() && copy.result.layout != Placement.getDefaultInstance()) {
                        placement = Placement.newBuilderFrom(copy.result.layout).mergeFrom(placement).buildPartial();
                    }
                    copy.result.layout = placement;
                    copy.result.hasLayout = true;
                }
                if (other.hasFormat()) {
                    DeviceInfo deviceInfo = other.getFormat();
                    if (copy.result.hasFormat() && copy.result.format != DeviceInfo.getDefaultInstance()) {
                        deviceInfo = DeviceInfo.newBuilder(copy.result.format).mergeDeviceInfo(deviceInfo).buildPartial();
                    }
                    copy.result.format = deviceInfo;
                    copy.result.hasFormat = true;
                }
                if (other.hasTiming()) {
                    NetworkInfo networkInfo = other.getTiming();
                    if (copy.result.hasTiming() && copy.result.timing != NetworkInfo.getDefaultInstance()) {
                        networkInfo = NetworkInfo.newBuilder(copy.result.timing).mergeNetworkInfo(networkInfo).buildPartial();
                    }
                    copy.result.timing = networkInfo;
                    copy.result.hasTiming = true;
                }
                if (other.hasFrequency()) {
                    Location location = other.getFrequency();
                    if (copy.result.hasFrequency() && copy.result.frequency != Location.getDefaultInstance()) {
                        location = Location.newBuilder(copy.result.frequency).mergeLocation(location).buildPartial();
                    }
                    copy.result.frequency = location;
                    copy.result.hasFrequency = true;
                }
                if (other.hasNetwork()) {
                    Envelope envelope = other.getNetwork();
                    if (copy.result.hasNetwork() && copy.result.network != Envelope.getDefaultInstance()) {
                        envelope = Envelope.newBuilderFrom(copy.result.network).mergeFrom(envelope).buildPartial();
                    }
                    copy.result.network = envelope;
                    copy.result.hasNetwork = true;
                }
                if (other.hasEnabled()) {
                    copy.setEnabled(other.getEnabled());
                }
                if (other.hasProtocol()) {
                    copy.setProtocol(other.getProtocol());
                }
            }
            return copy;
        }

        public final AdConfig build() {
            // isInitialized returns true, so only the second check can fire: a repeated build()
            // finds result null and throws IllegalStateException.
            if (this.result != null && !AdConfig.isInitialized()) {
                throw new UninitializedMessageException();
            }
            if (this.result == null) {
                throw new IllegalStateException("build() has already been called on this Builder.");
            }
            AdConfig returnMe = this.result;
            // Clearing result transfers the message to the caller and makes this builder
            // single-use.
            this.result = null;
            return returnMe;
        }

        /**
         * Null is rejected before any state changes, so a failed call leaves hasName and name
         * untouched.
         */
        private Builder setName(String value) {
            if (value != null) {
                this.result.hasName = true;
                this.result.name = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Stores the message built from the given sub-builder and marks the field set, replacing
         * rather than merging any earlier value; the five setters after it behave the same way.
         */
        public final Builder setSlot(MediaSize.MediaSizeBuilder builderForValue) {
            this.result.hasSlot = true;
            this.result.slot = builderForValue.build();
            return this;
        }

        public final Builder setLayout(Placement.PlacementBuilder builderForValue) {
            this.result.hasLayout = true;
            this.result.layout = builderForValue.build();
            return this;
        }

        public final Builder setFormat(DeviceInfo.Builder builderForValue) {
            this.result.hasFormat = true;
            this.result.format = builderForValue.build();
            return this;
        }

        public final Builder setTiming(NetworkInfo.Builder builderForValue) {
            this.result.hasTiming = true;
            this.result.timing = builderForValue.build();
            return this;
        }

        public final Builder setFrequency(Location.Builder builderForValue) {
            this.result.hasFrequency = true;
            this.result.frequency = builderForValue.build();
            return this;
        }

        public final Builder setNetwork(Envelope.EnvelopeBuilder builderForValue) {
            this.result.hasNetwork = true;
            this.result.network = builderForValue.build();
            return this;
        }

        /**
         * Private, so only clone() and mergeFrom can set this field, and setName and setProtocol
         * are limited the same way.
         */
        private Builder setEnabled(boolean value) {
            this.result.hasEnabled = true;
            this.result.enabled = value;
            return this;
        }

        private Builder setProtocol(ProtocolType value) {
            if (value != null) {
                this.result.hasProtocol = true;
                this.result.protocol = value;
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                int tag = input.readTag();
                // readTag returns 0 only at the end of the input, where the builder is returned
                // with everything merged so far.
                if (tag == 0) {
                    return this;
                }
                // Each tag is the field number times 8 plus the wire type, so 10 is field 1
                // length-delimited (1*8+2), 18 is field 2, and 64 is field 8 as a varint (8*8+0).
                if (tag == 10) {
                    setName(input.readString());
                } else if (tag == 18) {
                    // The sub-builder is seeded with any slot already present, so if field 2
                    // appears more than once, later occurrences merge into the earlier one instead
                    // of replacing it; the other nested fields below follow the same rule.
                    MediaSize.MediaSizeBuilder subBuilder = MediaSize.newBuilder();
                    if (this.result.hasSlot()) {
                        subBuilder.mergeFrom(this.result.getSlot());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    MediaSize slot = subBuilder.buildPartial();
                    if (slot == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasSlot = true;
                    this.result.slot = slot;
                } else if (tag == 26) {
                    Placement.PlacementBuilder subBuilder = Placement.newBuilder();
                    if (this.result.hasLayout()) {
                        subBuilder.mergeFrom(this.result.getLayout());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    Placement layout = subBuilder.buildPartial();
                    if (layout == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasLayout = true;
                    this.result.layout = layout;
                } else if (tag == 34) {
                    DeviceInfo.Builder subBuilder = DeviceInfo.newBuilder();
                    if (this.result.hasFormat()) {
                        subBuilder.mergeDeviceInfo(this.result.getFormat());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    DeviceInfo format = subBuilder.buildPartial();
                    if (format == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasFormat = true;
                    this.result.format = format;
                } else if (tag == 42) {
                    NetworkInfo.Builder subBuilder = NetworkInfo.newBuilder();
                    if (this.result.hasTiming()) {
                        subBuilder.mergeNetworkInfo(this.result.getTiming());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    NetworkInfo timing = subBuilder.buildPartial();
                    if (timing == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasTiming = true;
                    this.result.timing = timing;
                } else if (tag == 50) {
                    Location.Builder subBuilder = Location.newBuilder();
                    if (this.result.hasFrequency()) {
                        subBuilder.mergeLocation(this.result.getFrequency());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    Location frequency = subBuilder.buildPartial();
                    if (frequency == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasFrequency = true;
                    this.result.frequency = frequency;
                } else if (tag == 58) {
                    Envelope.EnvelopeBuilder subBuilder = Envelope.newBuilder();
                    if (this.result.hasNetwork()) {
                        subBuilder.mergeFrom(this.result.getNetwork());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    Envelope network = subBuilder.buildPartial();
                    if (network == null) {
                        throw new NullPointerException();
                    }
                    this.result.hasNetwork = true;
                    this.result.network = network;
                } else if (tag == 64) {
                    // Tag 64 is field 8 with varint wire type; any nonzero varint reads as true.
                    setEnabled(input.readBool());
                } else if (tag == 72) {
                    // Unknown enum numbers are ignored.
                    ProtocolType value = ProtocolType.forNumber(input.readEnum());
                    // For example, a stored 5 makes forNumber return null, so the varint is
                    // consumed but protocol and hasProtocol keep their earlier values.
                    if (value != null) {
                        setProtocol(value);
                    }
                } else if (!input.skipField(tag)) {
                    // When input.skipField returns false for an unmatched tag, parsing stops and keeps
                    // whatever was merged so far.
                    return this;
                }
            }
        }
    }

    /**
     * Every builder result comes through here: initFields points each nested field at its type's
     * default instance, so unset getters return those defaults rather than null.
     */
    private AdConfig() {
        initFields();
    }

    // Leaves the message fields unset until the static initializer fills them.
    private AdConfig(byte noInit) {
    }

    static {
        // Runs after defaultInstance has been assigned, giving the shared default the same field
        // values that a new message gets.
        defaultInstance.initFields();
    }

    /**
     * The same object is returned on every call, and clone() compares against it by identity.
     */
    public static AdConfig getDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasName() {
        return this.hasName;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasSlot() {
        return this.hasSlot;
    }

    public final MediaSize getSlot() {
        return this.slot;
    }

    public final boolean hasLayout() {
        return this.hasLayout;
    }

    public final Placement getLayout() {
        return this.layout;
    }

    public final boolean hasFormat() {
        return this.hasFormat;
    }

    public final DeviceInfo getFormat() {
        return this.format;
    }

    public final boolean hasTiming() {
        return this.hasTiming;
    }

    public final NetworkInfo getTiming() {
        return this.timing;
    }

    public final boolean hasFrequency() {
        return this.hasFrequency;
    }

    public final Location getFrequency() {
        return this.frequency;
    }

    public final boolean hasNetwork() {
        return this.hasNetwork;
    }

    public final Envelope getNetwork() {
        return this.network;
    }

    public final boolean hasEnabled() {
        return this.hasEnabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasProtocol() {
        return this.hasProtocol;
    }

    public final ProtocolType getProtocol() {
        return this.protocol;
    }

    private void initFields() {
        this.slot = MediaSize.getDefaultInstance();
        this.layout = Placement.getDefaultInstance();
        this.format = DeviceInfo.getDefaultInstance();
        this.timing = NetworkInfo.getDefaultInstance();
        this.frequency = Location.getDefaultInstance();
        this.network = Envelope.getDefaultInstance();
        // An unset protocol reads back as HTTP_PROTOCOL_TYPE (number 1), not
        // UNKNOWN_PROTOCOL_TYPE, while hasProtocol stays false; callers must check the flag to
        // tell a set value from a default.
        this.protocol = ProtocolType.HTTP_PROTOCOL_TYPE;
    }

    /**
     * Returns true unconditionally, so the initialization check in build() always passes.
     */
    public static boolean isInitialized() {
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The returned size is dropped; the call fills the size cache and also computes the size
        // of each set nested message, which writeMessage needs for its length prefix.
        getSerializedSize();
        // Fields are written in ascending number order, and only when their has-flag is set. This
        // must stay in step with the size sum in getSerializedSize().
        if (this.hasName) {
            output.writeString(1, this.name);
        }
        if (this.hasSlot) {
            output.writeMessage(2, this.slot);
        }
        if (this.hasLayout) {
            output.writeMessage(3, this.layout);
        }
        if (this.hasFormat) {
            output.writeMessage(4, this.format);
        }
        if (this.hasTiming) {
            output.writeMessage(5, this.timing);
        }
        if (this.hasFrequency) {
            output.writeMessage(6, this.frequency);
        }
        if (this.hasNetwork) {
            output.writeMessage(7, this.network);
        }
        if (this.hasEnabled) {
            output.writeBool(8, this.enabled);
        }
        if (this.hasProtocol) {
            // The enum is written by its number, so HTTPS_PROTOCOL_TYPE goes out as 2.
            output.writeEnum(9, this.protocol.getNumber());
        }
    }

    /**
     * A value of -1 means not yet computed; the first getSerializedSize call stores the result and
     * later calls return it unchanged, so the cache assumes the message no longer changes once
     * sized.
     */
    private int memoizedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size;
        int size2 = this.memoizedSize;
        if (size2 != -1) {
            return size2;
        }
        int size3 = 0;
        // For example, name "ab" alone costs 4 bytes: one tag byte, one length byte and two
        // characters; adding enabled=true adds 2 more (tag plus one varint byte), for 6 in all.
        if (this.hasName) {
            size3 = 0 + CodedOutputStream.computeStringSize(1, this.name);
        }
        if (this.hasSlot) {
            size3 += CodedOutputStream.computeMessageSize(2, this.slot);
        }
        if (this.hasLayout) {
            size3 += CodedOutputStream.computeMessageSize(3, this.layout);
        }
        if (this.hasFormat) {
            size3 += CodedOutputStream.computeMessageSize(4, this.format);
        }
        if (this.hasTiming) {
            size3 += CodedOutputStream.computeMessageSize(5, this.timing);
        }
        if (this.hasFrequency) {
            size3 += CodedOutputStream.computeMessageSize(6, this.frequency);
        }
        if (this.hasNetwork) {
            size3 += CodedOutputStream.computeMessageSize(7, this.network);
        }
        if (this.hasEnabled) {
            size3 += CodedOutputStream.computeBoolSize(8, this.enabled);
        }
        // The enum is sized by its number as a varint, so each of the three constants adds 2
        // bytes: one for tag 72 and one for the number.
        if (this.hasProtocol) {
            size = size3 + CodedOutputStream.computeEnumSize(9, this.protocol.getNumber());
        } else {
            size = size3;
        }
        this.memoizedSize = size;
        return size;
    }

    /**
     * Each call wraps a new message in a new builder, so builders never start from the shared
     * default instance.
     */
    public static Builder newBuilder() {
        return Builder.create();
    }

    /**
     * Maps wire numbers 0 to 2 onto constants; getNumber gives the value that writeTo puts on the
     * stream.
     */
    public enum ProtocolType implements Internal.EnumLite {
        UNKNOWN_PROTOCOL_TYPE(0, 0),
        HTTP_PROTOCOL_TYPE(1, 1),
        HTTPS_PROTOCOL_TYPE(2, 2);
        
        private final int value;

        static {
            new Internal.EnumLiteMap<ProtocolType>() {
            };
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Any number outside 0 to 2, such as 3 or -1, yields null, which mergeFrom treats as
         * unknown and skips.
         */
        public static ProtocolType forNumber(int value2) {
            if (value2 == 0) {
                return UNKNOWN_PROTOCOL_TYPE;
            }
            if (value2 == 1) {
                return HTTP_PROTOCOL_TYPE;
            }
            if (value2 != 2) {
                return null;
            }
            return HTTPS_PROTOCOL_TYPE;
        }

        /**
         * Only value2 is kept as the wire number; the index argument is not stored.
         */
        private ProtocolType(int index, int value2) {
            this.value = value2;
        }
    }
}
