/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.CodedInputStream) with the members the
 * ad messages call, reading the protobuf wire format (see CodedOutputStream): readTag gives 0 at the
 * end of input or of the current message, skipField returns false for an end-group tag, readMessage
 * reads a nested message within its length.
 * Bad input throws InvalidProtocolBufferException.
 */
package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the protobuf wire format from a byte array, or from an InputStream through a 4096-byte
 * buffer, and tracks where the current nested message ends as an absolute position. The protobuf
 * runtime throws once messages nest deeper than its recursion limit (100 by default). This stub
 * counts no nesting depth, so nesting is bounded only by the Java stack.
 */
public final class CodedInputStream {

    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_START_GROUP = 3;
    private static final int WIRETYPE_END_GROUP = 4;
    private static final int WIRETYPE_FIXED32 = 5;
    private static final int BUFFER_SIZE = 4096;

    // null when reading a byte array
    private final InputStream input;
    private final byte[] buffer;
    private int bufferSize;
    private int bufferPos;
    // bytes read from the stream before the current buffer
    private int bufferStart;
    // absolute position where the current message ends
    private int currentLimit;
    private int lastTag;

    private CodedInputStream(InputStream input, byte[] buffer, int bufferSize, int limit) {
        this.input = input;
        this.buffer = buffer;
        this.bufferSize = bufferSize;
        this.currentLimit = limit;
    }

    public static CodedInputStream newInstance(InputStream input) {
        return new CodedInputStream(input, new byte[BUFFER_SIZE], 0, Integer.MAX_VALUE);
    }

    public static CodedInputStream newInstance(byte[] data) {
        return new CodedInputStream(null, data, data.length, data.length);
    }

    // ---- tags and fields ----

    public int readTag() throws IOException {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if ((lastTag >>> 3) == 0) {
            throw new InvalidProtocolBufferException("Tag with field number 0.");
        }
        return lastTag;
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
        if (lastTag != value) {
            throw new InvalidProtocolBufferException("Message or group ended on an unexpected tag.");
        }
    }

    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case WIRETYPE_FIXED64:
                skipRawBytes(8);
                return true;
            case WIRETYPE_LENGTH_DELIMITED:
                skipRawBytes(readRawVarint32());
                return true;
            case WIRETYPE_START_GROUP:
                int inner;
                do {
                    inner = readTag();
                } while (inner != 0 && skipField(inner));
                checkLastTagWas((tag & ~7) | WIRETYPE_END_GROUP);
                return true;
            case WIRETYPE_END_GROUP:
                return false;
            case WIRETYPE_FIXED32:
                skipRawBytes(4);
                return true;
            default:
                throw new InvalidProtocolBufferException("Tag with unknown wire type.");
        }
    }

    /**
     * The protobuf runtime checks and raises its recursion depth here before narrowing the limit.
     * This stub only saves currentLimit, narrows it to the nested length and puts it back after a
     * complete merge.
     */
    public void readMessage(MessageLite.Builder builder, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = readRawVarint32();
        checkLength(length);
        int outerLimit = currentLimit;
        currentLimit = position() + length;
        builder.mergeFrom(this, extensionRegistry);
        checkLastTagWas(0);
        // A tag of 0 before the length is used up means the input ended early.
        if (position() != currentLimit) {
            throw truncated();
        }
        currentLimit = outerLimit;
    }

    // ---- values ----

    public double readDouble() throws IOException {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits |= (readRawByte() & 0xFFL) << (8 * i);
        }
        return Double.longBitsToDouble(bits);
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    public int readUInt32() throws IOException {
        return readRawVarint32();
    }

    public boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    public String readString() throws IOException {
        return new String(readRawBytes(readRawVarint32()), StandardCharsets.UTF_8);
    }

    public ByteString readBytes() throws IOException {
        return new ByteString(readRawBytes(readRawVarint32()));
    }

    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public int readEnum() throws IOException {
        return readRawVarint32();
    }

    // ---- raw decoding ----

    private int position() {
        return bufferStart + bufferPos;
    }

    private boolean isAtEnd() throws IOException {
        return position() == currentLimit || (bufferPos == bufferSize && !refill());
    }

    private boolean refill() throws IOException {
        if (input == null) {
            return false;
        }
        int n;
        do {
            n = input.read(buffer);
        } while (n == 0);
        if (n < 0) {
            return false;
        }
        bufferStart += bufferSize;
        bufferPos = 0;
        bufferSize = n;
        return true;
    }

    private static InvalidProtocolBufferException truncated() {
        return new InvalidProtocolBufferException("Input ended in the middle of a field.");
    }

    private void checkLength(int length) throws InvalidProtocolBufferException {
        if (length < 0) {
            throw new InvalidProtocolBufferException("Negative length.");
        }
        if (length > currentLimit - position()) {
            throw truncated();
        }
    }

    private byte readRawByte() throws IOException {
        if (position() == currentLimit || (bufferPos == bufferSize && !refill())) {
            throw truncated();
        }
        return buffer[bufferPos++];
    }

    // A 32-bit value may come as a 10-byte varint (a sign-extended negative int32); its low 32 bits count.
    private int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferException("Varint longer than 10 bytes.");
    }

    private byte[] readRawBytes(int length) throws IOException {
        checkLength(length);
        return moveRawBytes(new byte[length], length);
    }

    private void skipRawBytes(int length) throws IOException {
        checkLength(length);
        moveRawBytes(null, length);
    }

    // Moves length bytes past the read position, copying them into data unless it is null.
    private byte[] moveRawBytes(byte[] data, int length) throws IOException {
        int done = 0;
        while (done < length) {
            if (bufferPos == bufferSize && !refill()) {
                throw truncated();
            }
            int n = Math.min(length - done, bufferSize - bufferPos);
            if (data != null) {
                System.arraycopy(buffer, bufferPos, data, done, n);
            }
            bufferPos += n;
            done += n;
        }
        return data;
    }
}
