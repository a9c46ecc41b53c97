/*
 * Stand-in for the protobuf-lite runtime (com.google.protobuf.CodedOutputStream) with the members the
 * ad messages call, writing the protobuf wire format: a tag is (field << 3) | wire type
 * as a varint; int32 and enums are varints, a negative one sign-extended to 10 bytes; uint32 and
 * int64 are plain varints; bool is one varint byte; double is 8 bytes little-endian; strings (UTF-8),
 * bytes and messages are a varint length followed by the data.
 * Each write method has a static compute...Size giving the bytes it writes; the ...NoTag ones leave the
 * tag out.
 * newInstance over an OutputStream (buffered until flush()) or over a byte array.
 */
package com.google.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStream {

    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int BUFFER_SIZE = 4096;

    private final byte[] buffer;
    private int position;
    // null when writing into the caller's array
    private final OutputStream output;

    private CodedOutputStream(byte[] buffer, OutputStream output) {
        this.buffer = buffer;
        this.output = output;
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return new CodedOutputStream(new byte[BUFFER_SIZE], output);
    }

    public static CodedOutputStream newInstance(byte[] flatArray) {
        return new CodedOutputStream(flatArray, null);
    }

    // Hands the buffered bytes to the OutputStream; nothing to do for an array.
    public void flush() throws IOException {
        if (output != null) {
            output.write(buffer, 0, position);
            position = 0;
            output.flush();
        }
    }

    // ---- writers ----

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        // Sign extension makes a negative int32 a 10-byte varint.
        writeRawVarint64(value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint32(value);
    }

    // An enum goes out as its number, encoded like an int32.
    public void writeEnum(int fieldNumber, int value) throws IOException {
        writeInt32(fieldNumber, value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeDouble(int fieldNumber, double value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_FIXED64);
        long bits = Double.doubleToRawLongBits(value);
        for (int i = 0; i < 8; i++) {
            writeRawByte((int) (bits >>> (8 * i)));
        }
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        writeLengthDelimited(fieldNumber, value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        writeLengthDelimited(fieldNumber, value.bytes);
    }

    public void writeMessage(int fieldNumber, MessageLite value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    // ---- sizes ----

    public static int computeInt32Size(int fieldNumber, int value) {
        return tagSize(fieldNumber) + int32Size(value);
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return tagSize(fieldNumber) + varint32Size(value);
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        return computeInt32Size(fieldNumber, value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varint64Size(value);
    }

    public static int computeDoubleSize(int fieldNumber, double value) {
        return tagSize(fieldNumber) + 8;
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return tagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return tagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return tagSize(fieldNumber) + computeBytesSizeNoTag(value);
    }

    public static int computeMessageSize(int fieldNumber, MessageLite value) {
        int size = value.getSerializedSize();
        return tagSize(fieldNumber) + varint32Size(size) + size;
    }

    public static int computeStringSizeNoTag(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return varint32Size(length) + length;
    }

    public static int computeBytesSizeNoTag(ByteString value) {
        return varint32Size(value.size()) + value.size();
    }

    // ---- raw encoding ----

    private static int tagSize(int fieldNumber) {
        return varint32Size(fieldNumber << 3);
    }

    private static int int32Size(int value) {
        return value >= 0 ? varint32Size(value) : 10;
    }

    private static int varint32Size(int value) {
        return varint64Size(value & 0xFFFFFFFFL);
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    private void writeLengthDelimited(int fieldNumber, byte[] data) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(data.length);
        for (byte b : data) {
            writeRawByte(b);
        }
    }

    private void writeRawVarint32(int value) throws IOException {
        writeRawVarint64(value & 0xFFFFFFFFL);
    }

    private void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            writeRawByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private void writeRawByte(int value) throws IOException {
        if (position == buffer.length) {
            if (output == null) {
                throw new IOException("No space left in the byte array being written.");
            }
            output.write(buffer, 0, position);
            position = 0;
        }
        buffer[position++] = (byte) value;
    }
}
