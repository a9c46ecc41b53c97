/*
 * Describes a device's network state as a protocol buffer lite message with five fields: ssid
 * string (1), ConnectionType enum (2), Operator enum (3), ip address string (4) and a repeated
 * AssetInfo sub-message named cells (5). A Builder fills one private instance in three ways:
 * through public setters, through mergeFrom parsing of wire bytes, or through mergeNetworkInfo
 * copying from another message. build or buildPartial then hands that instance over once. Each
 * scalar field has a has flag that decides whether writeTo and getSerializedSize include it. The
 * two enums map their sparse wire numbers to constants through forNumber.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({
    "unchecked",
    "unused"
})
public final class NetworkInfo extends GeneratedMessageLite {
    private NetworkInfo() {
        initFields();
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize first; computeMessageSize also asks each cell for its size
        // before the cells are written.
        getSerializedSize();
        // Fields go out in ascending field-number order, each only when its has flag is set; cells
        // follow in list order.
        if (hasSsid) {
            output.writeString(1, ssid);
        }
        if (hasConnectionType) {
            output.writeEnum(2, connectionType.getNumber());
        }
        if (hasOperator) {
            output.writeEnum(3, operator.getNumber());
        }
        if (hasIpAddress) {
            output.writeString(4, ipAddress);
        }
        for (AssetInfo element: cells) {
            output.writeMessage(5, element);
        }
    }
    
    @Override
    public final int getSerializedSize() {
        int size;
        
        // Computed once and cached; -1 means not yet computed.
        size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if (hasSsid) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes; for
                // example, ssid "home" is 1 + 1 + 4 = 6 bytes.
                size += CodedOutputStream.computeStringSize(1, ssid);
            }
            if (hasConnectionType) {
                // Example: connectionType WIFI (100) costs 1 tag byte plus 1 varint byte, and
                // OTHER_OPERATOR (99) below likewise costs 2.
                size += CodedOutputStream.computeEnumSize(2, connectionType.getNumber());
            }
            if (hasOperator) {
                size += CodedOutputStream.computeEnumSize(3, operator.getNumber());
            }
            if (hasIpAddress) {
                size += CodedOutputStream.computeStringSize(4, ipAddress);
            }
            for (AssetInfo element: cells) {
                // Each cell adds its tag, a length varint and the cell's own serialized size.
                size += CodedOutputStream.computeMessageSize(5, element);
            }
            memoizedSerializedSize = size;
            return size;
        }
        
        return size;
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    
    public final boolean hasSsid() {
        return hasSsid;
    }
    
    public final String getSsid() {
        return ssid;
    }
    
    public final boolean hasConnectionType() {
        return hasConnectionType;
    }
    
    public final ConnectionType getConnectionType() {
        return connectionType;
    }
    
    public final boolean hasOperator() {
        return hasOperator;
    }
    
    public final Operator getOperator() {
        return operator;
    }
    
    public final boolean hasIpAddress() {
        return hasIpAddress;
    }
    
    public final String getIpAddress() {
        return ipAddress;
    }
    
    NetworkInfo(char c) {
        this();
    }
    
    private NetworkInfo(byte b) {
    }
    
    // Unset enum fields read back as CONNECTION_UNKNOWN and UNKNOWN_OPERATOR even though their has
    // flags stay false; the string fields default to empty strings through their initializers.
    private void initFields() {
        connectionType = ConnectionType.CONNECTION_UNKNOWN;
        operator = Operator.UNKNOWN_OPERATOR;
    }
    
    // Built with the constructor that skips initFields and then initialized by the static block
    // below; mergeNetworkInfo treats this instance as having nothing to copy.
    private static final NetworkInfo DEFAULT_INSTANCE = new NetworkInfo((byte) 0);
    private boolean hasSsid;
    private String ssid = "";
    private boolean hasConnectionType;
    private ConnectionType connectionType;
    private boolean hasOperator;
    private Operator operator;
    private boolean hasIpAddress;
    private String ipAddress = "";
    private List<AssetInfo> cells = Collections.emptyList();
    private int memoizedSerializedSize = -1;
    static {
        DEFAULT_INSTANCE.initFields();
    }
    
    public static NetworkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    // Always true, so build never throws UninitializedMessageException and behaves like
    // buildPartial.
    public static boolean isValid() {
        return true;
    }
    
    // Starts a new builder that holds a copy of the prototype's set fields and cells.
    public static Builder newBuilder(NetworkInfo prototype) {
        return Builder.create().mergeNetworkInfo(prototype);
    }
    
    final static public class Builder extends GeneratedMessageLite.Builder {
        private NetworkInfo result;
        
        private Builder() {
        }
        
        private static Builder create() {
            Builder builder = new Builder();
            builder.result = new NetworkInfo('\0');
            return builder;
        }
        
        @Override
        public final GeneratedMessageLite.Builder clone() {
            // Copies the current state into a new builder; the copy gets its own cells list when
            // any cells are present.
            return create().mergeNetworkInfo(result);
        }
        
        public final NetworkInfo build() {
            if (result != null && !isValid()) {
                throw new UninitializedMessageException();
            }
            return buildPartial();
        }
        
        public final NetworkInfo buildPartial() {
            NetworkInfo returnMe = null;
            if (result == null) {
                throw new IllegalStateException("build() has already been called on this Builder.");
            }
            // Wraps a filled cells list as unmodifiable; the shared empty list is left as it is.
            if (result.cells != java.util.Collections.<AssetInfo>emptyList()) {
                result.cells = java.util.Collections.unmodifiableList(result.cells);
            }
            returnMe = result;
            // After this the builder is spent, and a second build or buildPartial throws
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
                // A tag is the field number times 8 plus the wire type: 10 is field 1
                // length-delimited, 16 and 24 are fields 2 and 3 as varints, and 34 and 42 are
                // fields 4 and 5 length-delimited. A scalar field seen twice keeps its last value.
                if (tag == 10) {
                    setSsid(input.readString());
                    continue;
                }
                if (tag == 16) {
                    // Unknown enum numbers are ignored.
                    ConnectionType type = ConnectionType.forNumber(input.readEnum());
                    if (type != null) {
                        setConnectionType(type);
                    }
                    continue;
                }
                // As with the connection type, an operator number that forNumber does not know,
                // such as 4, is dropped and leaves hasOperator unchanged.
                if (tag == 24) {
                    Operator value = Operator.forNumber(input.readEnum());
                    if (value != null) {
                        setOperator(value);
                    }
                    continue;
                }
                if (tag == 34) {
                    setIpAddress(input.readString());
                    continue;
                }
                if (tag == 42) {
                    // readMessage reads the length prefix and lets the sub-builder parse only that
                    // many bytes; buildPartial takes the cell as parsed.
                    AssetInfo.AssetInfoBuilder subBuilder = AssetInfo.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    AssetInfo cell = subBuilder.buildPartial();
                    if (cell == null) {
                        throw new NullPointerException();
                    }
                    // The first cell replaces the shared empty list with a growable ArrayList.
                    if (result.cells.isEmpty()) {
                        result.cells = new ArrayList<>();
                    }
                    result.cells.add(cell);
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
         * Setters reject null with NullPointerException and mark the field as present, so even an
         * empty string is written out.
         */
        public final Builder setSsid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            result.hasSsid = true;
            result.ssid = value;
            return this;
        }
        
        public final Builder setConnectionType(ConnectionType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            result.hasConnectionType = true;
            result.connectionType = value;
            return this;
        }
        
        public final Builder setOperator(Operator value) {
            if (value == null) {
                throw new NullPointerException();
            }
            result.hasOperator = true;
            result.operator = value;
            return this;
        }
        
        /**
         * Private, so ipAddress is set only by parsing or by mergeNetworkInfo.
         */
        private Builder setIpAddress(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            result.hasIpAddress = true;
            result.ipAddress = value;
            return this;
        }
        
        /**
         * Calls build on the given sub-builder and appends the resulting cell, creating the list
         * on the first add.
         */
        public final Builder addCells(AssetInfo.AssetInfoBuilder builderForValue) {
            if (result.cells.isEmpty()) {
                result.cells = new ArrayList<>();
            }
            result.cells.add(builderForValue.build());
            return this;
        }
        
        /**
         * Set fields of other overwrite this builder's values, and unset ones leave them alone.
         * Other's cells are appended after any cells already present, and duplicates are kept.
         * Example: merging a message with only WIFI set into a builder holding ssid "a" and
         * CELL_4G gives ssid "a" and WIFI.
         */
        public final Builder mergeNetworkInfo(NetworkInfo other) {
            if (other == NetworkInfo.getDefaultInstance()) {
                return this;
            }
            if (other.hasSsid()) {
                setSsid(other.getSsid());
            }
            if (other.hasConnectionType()) {
                setConnectionType(other.getConnectionType());
            }
            if (other.hasOperator()) {
                setOperator(other.getOperator());
            }
            if (other.hasIpAddress()) {
                setIpAddress(other.getIpAddress());
            }
            if (!other.cells.isEmpty()) {
                if (result.cells.isEmpty()) {
                    result.cells = new ArrayList<>();
                }
                result.cells.addAll(other.cells);
            }
            return this;
        }
    }
    
    // Wire numbers 0 to 3 map to the first four constants and 99 maps to OTHER_OPERATOR; forNumber
    // returns null for anything else, such as 4.
    public enum Operator implements Internal.EnumLite {
        
        UNKNOWN_OPERATOR(0, 0),
        CHINA_MOBILE(1, 1),
        CHINA_TELECOM(2, 2),
        CHINA_UNICOM(3, 3),
        OTHER_OPERATOR(4, 99),
        ;
        
        Operator(int index, int number) {
            this.number = number;
        }
        
        final public int getNumber() {
            return number;
        }
        
        public static Operator forNumber(int value) {
            Operator result = null;
            switch(value) {
                case 99: {
                    result = OTHER_OPERATOR;
                    break;
                }
                case 1: {
                    result = CHINA_MOBILE;
                    break;
                }
                case 2: {
                    result = CHINA_TELECOM;
                    break;
                }
                case 3: {
                    result = CHINA_UNICOM;
                    break;
                }
                case 0: {
                    result = UNKNOWN_OPERATOR;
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
            new Internal.EnumLiteMap<Operator>() {
                public Operator findValueByNumber(int number) {
                    return Operator.forNumber(number);
                }
            };
        }
    }
    
    // Cellular types use 0 to 5, WIFI and ETHERNET use 100 and 101, and NEW_TYPE uses 999;
    // forNumber returns null for other numbers, which mergeFrom then drops.
    public enum ConnectionType implements Internal.EnumLite {
        
        CONNECTION_UNKNOWN(0, 0),
        CELL_UNKNOWN(1, 1),
        CELL_2G(2, 2),
        CELL_3G(3, 3),
        CELL_4G(4, 4),
        CELL_5G(5, 5),
        WIFI(6, 100),
        ETHERNET(7, 101),
        NEW_TYPE(8, 999),
        ;
        
        ConnectionType(int index, int number) {
            this.number = number;
        }
        
        final public int getNumber() {
            return number;
        }
        
        public static ConnectionType forNumber(int value) {
            ConnectionType result = null;
            switch(value) {
                case 1: {
                    result = CELL_UNKNOWN;
                    break;
                }
                case 2: {
                    result = CELL_2G;
                    break;
                }
                case 3: {
                    result = CELL_3G;
                    break;
                }
                case 4: {
                    result = CELL_4G;
                    break;
                }
                case 5: {
                    result = CELL_5G;
                    break;
                }
                case 999: {
                    result = NEW_TYPE;
                    break;
                }
                case 100: {
                    result = WIFI;
                    break;
                }
                case 101: {
                    result = ETHERNET;
                    break;
                }
                case 0: {
                    result = CONNECTION_UNKNOWN;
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
            new Internal.EnumLiteMap<ConnectionType>() {
                public ConnectionType findValueByNumber(int number) {
                    return ConnectionType.forNumber(number);
                }
            };
        }
    }
}
