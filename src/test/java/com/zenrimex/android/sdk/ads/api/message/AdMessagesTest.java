/*
 * Checks the protobuf-lite ad messages against hand-built wire bytes. wire writes raw fields
 * through CodedOutputStream, read merges bytes into a builder and insists the input ends cleanly,
 * and write serializes a message and checks its reported size. The tests round-trip every message
 * type byte for byte and pin a few raw encodings. They also parse an ad response handed over one
 * byte per read with unknown fields mixed in, reject truncated and malformed input, and check
 * merge, clone, build-once and enum lookup rules. content and ad build nested payloads that
 * several tests share.
 */
package com.zenrimex.android.sdk.ads.api.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AdMessagesTest {

    /**
     * Takes a field-writing lambda, so wire accepts both a hand-written list of fields and a
     * message's own writeTo.
     */
    private interface Fields {
        void writeTo(CodedOutputStream out) throws IOException;
    }

    // Wire bytes for messages whose builders have no public setters.
    private static byte[] wire(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.writeTo(out);
        // CodedOutputStream buffers internally, so without this flush the returned array could
        // miss the last fields.
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] write(MessageLite message) throws IOException {
        byte[] data = wire(message::writeTo);
        // The byte count actually written must match getSerializedSize, so the size computation
        // and writeTo agree for every message passed here.
        assertEquals(message.getSerializedSize(), data.length);
        return data;
    }

    /**
     * Returns the same builder so callers can chain setters after the wire-only fields are filled
     * in.
     */
    private static <B extends AbstractMessageLite.Builder> B read(B builder, byte[] data) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        builder.mergeFrom(in, ExtensionRegistryLite.getEmptyRegistry());
        // mergeFrom also stops at an end-group tag; requiring the last tag to be 0 makes a stray
        // end-group fail instead of silently ending the parse early.
        in.checkLastTagWas(0);
        return builder;
    }

    private static ByteString bs(byte[] data) {
        return ByteString.copyFrom(data);
    }

    /**
     * Lets byte tables be written as plain ints such as 0xFF without casts; each value keeps only
     * its low 8 bits.
     */
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] data = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, data, a.length, b.length);
        return data;
    }

    // Hands out one byte per read, as a slow network stream may.
    private static InputStream trickle(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Only the bulk read is capped at one byte, so the parser must keep asking for
                // more data and cannot assume one read fills its buffer.
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    private static byte[] content() throws IOException {
        // The nested size message is encoded first and then embedded as the bytes of field 13, the
        // same way any sub-message sits on the wire.
        byte[] size = wire(o -> { o.writeInt32(1, 640); o.writeInt32(2, 360); });
        return wire(o -> {
            // Enum number 4 here is what the response test later expects to read back as
            // ContentType.VIDEO.
            o.writeEnum(1, 4);
            o.writeEnum(2, 2);
            // Repeated fields 3, 6, 7 and 8 are each written twice, so the tests can check that
            // the second entry is kept at index 1.
            o.writeString(3, "l0");
            o.writeString(3, "l1");
            o.writeString(4, "title");
            o.writeBytes(5, bs(bytes(9)));
            o.writeBytes(6, bs(bytes(1)));
            o.writeBytes(6, bs(bytes(2)));
            o.writeString(7, "u0");
            o.writeString(7, "u1");
            o.writeString(8, "n0");
            o.writeString(8, "n1");
            o.writeString(9, "desc");
            o.writeInt32(10, -3);
            o.writeString(11, "name");
            o.writeInt32(12, 15);
            o.writeBytes(13, bs(size));
            o.writeInt32(14, 2);
            o.writeInt32(15, 1);
            o.writeString(16, "http://127.0.0.1/land");
            o.writeString(17, "link");
        });
    }

    private static byte[] ad(String title) throws IOException {
        // The same content bytes go into both field 3 and field 6, and the response test reads
        // field 6 back through getExtra.
        byte[] content = content();
        byte[] event = wire(o -> { o.writeEnum(1, 101000); o.writeString(2, "http://a"); o.writeString(2, "http://b"); });
        return wire(o -> {
            o.writeString(1, title);
            o.writeBytes(2, bs(bytes(7, 7)));
            o.writeBytes(3, bs(content));
            o.writeString(4, "url");
            o.writeBytes(5, bs(event));
            o.writeBytes(6, bs(content));
            o.writeString(7, "label");
            o.writeString(8, "d");
        });
    }

    @Test
    public void everyMessageTypeRoundTrips() throws IOException {
        byte[] report = wire(o -> { o.writeBytes(1, bs(bytes(5))); o.writeInt32(2, -2); o.writeEnum(3, 3); });
        // Fields 3 to 5 of Envelope are set from raw bytes, while name and header are then set
        // through the builder, mixing both paths in one message.
        Envelope.EnvelopeBuilder envelope = read(Envelope.newBuilder(), wire(o -> {
            o.writeBytes(3, bs(bytes(1)));
            o.writeBytes(3, bs(bytes(2, 3)));
            o.writeBytes(4, bs(report));
            o.writeString(5, "note");
        })).setName("env").setHeader(read(Size.newBuilder(), wire(o -> { o.writeInt32(1, 320); o.writeInt32(2, -50); })));
        // bytesDefaultValue turns "UA" into a ByteString, which the test later reads back with
        // toStringUtf8 as "UA".
        DeviceInfo.Builder device = DeviceInfo.newBuilder().setType(DeviceInfo.DeviceType.TABLET)
                .setPlatform(DeviceInfo.Platform.IOS).setNetwork(MediaSize.newBuilder().setDuration(30))
                .setUserAgent(Internal.bytesDefaultValue("UA")).setImei(bs(bytes(8)))
                .setAppInfo(AppInfo.newBuilder().setPackageName("p").setUrl("u").setVersion(""))
                .setExtras(Size2.newBuilder().setWidth(-7).setHeight(3));
        // The second cell sets only kind, as -1, so a partly filled repeated sub-message is also
        // covered.
        NetworkInfo.Builder network = NetworkInfo.newBuilder().setSsid("wlan")
                .setConnectionType(NetworkInfo.ConnectionType.NEW_TYPE)
                .setOperator(NetworkInfo.Operator.OTHER_OPERATOR)
                .addCells(AssetInfo.newBuilder().setLabel("c").setKind(5).setPayload(bs(bytes(1))).setEnabled(false))
                .addCells(AssetInfo.newBuilder().setKind(-1));
        // Field 9 is written as enum number 2, which the test later expects back as
        // HTTPS_PROTOCOL_TYPE.
        AdConfig config = read(AdConfig.newBuilder(), wire(o -> { o.writeString(1, "cfg"); o.writeBool(8, true); o.writeEnum(9, 2); }))
                .setSlot(MediaSize.newBuilder().setWidth(1))
                .setLayout(Placement.newBuilder().setName("n").setLabel("l")
                        .setSettings(MediaSize.newBuilder().setWidth(640).setHeight(-480)))
                .setFormat(device).setTiming(network)
                .setFrequency(Location.newBuilder().setCoordSystem(Location.CoordinateSystem.BD09)
                        .setLatitude(39.9).setLongitude(-116.4).setAccuracy(-1))
                .setNetwork(envelope).build();

        byte[] data = write(config);
        AdConfig back = read(AdConfig.newBuilder(), data).build();
        // Re-serializing the parsed message must give exactly the original bytes, so no field is
        // lost, reordered or re-encoded.
        assertArrayEquals(data, write(back));
        assertEquals(AdConfig.ProtocolType.HTTPS_PROTOCOL_TYPE, back.getProtocol());
        // A delta of 0 demands the exact double back, which holds because a double goes over the
        // wire as its raw 8 bytes.
        assertEquals(-116.4, back.getFrequency().getLongitude(), 0);
        assertEquals(-480, back.getLayout().getSettings().getHeight());
        assertEquals(-7, back.getFormat().getExtras().getWidth());
        assertEquals("UA", back.getFormat().getUserAgent().toStringUtf8());
        assertEquals(NetworkInfo.ConnectionType.NEW_TYPE, back.getTiming().getConnectionType());
        assertEquals(-50, back.getNetwork().getHeader().getHeight());
        assertEquals(CreativeReport.CreativeRelation.CR_OTHER, back.getNetwork().getSettings().getRelation());
        assertEquals(-2, back.getNetwork().getSettings().getSequence());

        AdContent content = read(AdContent.newBuilder(), content()).build();
        // content() is rebuilt rather than reused, and the parsed message must write back to those
        // same hand-written bytes, repeated entries and field order included.
        assertArrayEquals(content(), write(content));
        assertEquals(Arrays.asList("l0", "l1"), content.getLabelsList());
        // getImages(1) is the second field-6 entry, whose single byte is 2.
        assertEquals(2, content.getImages(1).toByteArray()[0]);
        assertEquals("u1", content.getUrls(1));
        assertEquals("n1", content.getNames(1));
        assertEquals(360, content.getSize().getHeight());
        assertEquals("http://127.0.0.1/land", content.getUrl());

        // The wire format itself: a negative int32 takes 10 bytes, a double 8 little-endian bytes,
        // field 16 a two-byte tag.
        assertArrayEquals(bytes(0x08, 0xF9, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01, 0x10, 0x03),
                write(Size2.newBuilder().setWidth(-7).setHeight(3).build()));
        assertArrayEquals(bytes(0x11, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F),
                write(Location.newBuilder().setLatitude(1.0).build()));
        // Parsing field 16 needs the two-byte tag decoded correctly for the one-byte string to
        // land in url.
        assertEquals("u", read(AdContent.newBuilder(), bytes(0x82, 0x01, 0x01, 'u')).build().getUrl());
    }

    @Test
    public void adResponseParsesAdsSkipsUnknownFieldsAndRejectsTruncation() throws IOException {
        byte[] first = ad("ad1");
        byte[] second = ad("ad2");
        byte[] known = wire(o -> {
            o.writeString(1, "resp");
            // A value above the int32 range checks that the timestamp keeps all 64 bits.
            o.writeInt64(2, 1700000000123L);
            o.writeBytes(3, bs(first));
            o.writeBytes(3, bs(second));
            o.writeInt32(4, 200);
            o.writeString(5, "ok");
        });
        // Unknown fields 20 to 24: varint, fixed64, length-delimited, a group, fixed32.
        byte[] unknown = concat(wire(o -> { o.writeInt64(20, -1L); o.writeDouble(21, 2.5); o.writeString(22, "skip"); }),
                bytes(0xBB, 0x01, 0x08, 0x01, 0x12, 0x01, 'x', 0xBC, 0x01, 0xC5, 0x01, 1, 2, 3, 4));

        // Unknown fields come before the known ones, so the parser has to skip each wire type, the
        // group included, before it reaches any real field.
        AdResponse response = AdResponse.parseFrom(trickle(concat(unknown, known)));
        assertEquals(2, response.getAdCount());
        assertEquals("ad1", response.getAd(0).getTitle());
        assertEquals("ad2", response.getAd(1).getTitle());
        assertEquals(1700000000123L, response.getTimestamp());
        assertEquals(AdContent.ContentType.VIDEO, response.getAd(1).getExtra().getType());
        assertEquals("link", response.getAd(1).getExtra().getLink());
        // Writing the parsed response gives only the known bytes, so the unknown fields are not
        // carried over when the message is written back.
        assertArrayEquals(known, write(response));

        byte[] one = wire(o -> o.writeBytes(3, bs(first)));
        // An empty input is a valid empty message in protobuf, so the loop starts at one byte.
        // Every prefix from 1 to length minus 1 cuts through a tag, a length or the embedded ad
        // and must throw.
        for (int n = 1; n < one.length; n++) {
            byte[] cut = Arrays.copyOf(one, n);
            assertThrows(InvalidProtocolBufferException.class, () -> AdResponse.parseFrom(trickle(cut)));
        }
    }

    @Test
    public void malformedInputIsRejected() {
        byte[][] bad = {
            bytes(0x10, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), // 11-byte varint
            bytes(0xBB, 0x01, 0xC4, 0x01), // group 23 closed by the end tag of 24
            bytes(0xBB, 0x01, 0x08, 0x01), // group never closed
            bytes(0x0C), // end-group tag outside any group
            bytes(0x02, 0x00), // field number 0
            bytes(0x0E), // wire type 6
            bytes(0x0A, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F), // negative length
        };
        // These inputs go through a plain stream, not trickle, so the cases above fail on content
        // alone.
        for (byte[] data : bad) {
            assertThrows(InvalidProtocolBufferException.class,
                    () -> AdResponse.parseFrom(new ByteArrayInputStream(data)));
        }
    }

    @Test
    public void buildersMergeCopyAndBuildOnce() throws IOException {
        DeviceInfo first = DeviceInfo.newBuilder().setType(DeviceInfo.DeviceType.PHONE).setImei(bs(bytes(1)))
                .setNetwork(MediaSize.newBuilder().setWidth(1).setHeight(2)).build();
        DeviceInfo second = DeviceInfo.newBuilder().setType(DeviceInfo.DeviceType.TABLET)
                .setNetwork(MediaSize.newBuilder().setHeight(5).setDuration(9)).build();
        // Merging overwrites the set scalar type, keeps first's imei because second has none, and
        // merges the nested network field by field: width 1 stays, height 5 replaces 2, duration 9
        // is added.
        DeviceInfo device = DeviceInfo.newBuilder(first).mergeDeviceInfo(second).build();
        assertEquals(DeviceInfo.DeviceType.TABLET, device.getType());
        assertEquals(1, device.getImei().size());
        assertEquals(1, device.getNetwork().getWidth());
        assertEquals(5, device.getNetwork().getHeight());
        assertEquals(9, device.getNetwork().getDuration());
        // Building from first and merging did not change first itself, which still has height 2.
        assertEquals(2, first.getNetwork().getHeight());

        // The later latitude 2 replaces 1, while accuracy 4 survives because the second message
        // never set it.
        Location location = Location.newBuilder(Location.newBuilder().setLatitude(1).setAccuracy(4).build())
                .mergeLocation(Location.newBuilder().setLatitude(2).build()).build();
        assertEquals(2, location.getLatitude(), 0);
        assertEquals(4, location.getAccuracy());

        AdContent one = read(AdContent.newBuilder(), wire(o -> {
            o.writeString(3, "a");
            o.writeString(4, "t1");
            o.writeBytes(13, bs(wire(s -> s.writeInt32(1, 10))));
        })).build();
        AdContent two = read(AdContent.newBuilder(), wire(o -> {
            o.writeString(3, "b");
            o.writeString(4, "t2");
            o.writeBytes(13, bs(wire(s -> s.writeInt32(2, 20))));
        })).build();
        // Repeated labels are appended (a then b), the scalar title is replaced by t2, and the two
        // partial size messages combine to width 10 and height 20.
        AdContent content = AdContent.toBuilder(one).mergeContent(two).build();
        assertEquals(Arrays.asList("a", "b"), content.getLabelsList());
        assertEquals("t2", content.getTitle());
        assertEquals(10, content.getSize().getWidth());
        assertEquals(20, content.getSize().getHeight());

        NetworkInfo cellA = NetworkInfo.newBuilder().setSsid("a").addCells(AssetInfo.newBuilder().setKind(1)).build();
        NetworkInfo cellB = NetworkInfo.newBuilder().setSsid("b").addCells(AssetInfo.newBuilder().setKind(2)).build();
        // The expected merge keeps the later ssid "b" and lists cellA's cell before cellB's, so
        // repeated sub-messages are appended in order.
        byte[] merged = wire(o -> {
            o.writeString(1, "b");
            o.writeBytes(5, bs(bytes(0x10, 1)));
            o.writeBytes(5, bs(bytes(0x10, 2)));
        });
        assertArrayEquals(merged, write(NetworkInfo.newBuilder(cellA).mergeNetworkInfo(cellB).build()));

        MediaSize.MediaSizeBuilder builder = MediaSize.newBuilder().setWidth(3);
        // The clone is independent: setting height on the original afterwards does not show up in
        // the copy.
        MediaSize.MediaSizeBuilder copy = (MediaSize.MediaSizeBuilder) builder.clone();
        builder.setHeight(4);
        MediaSize copied = copy.build();
        assertEquals(3, copied.getWidth());
        assertFalse(copied.hasHeight());
        assertTrue(builder.build().hasHeight());
        // Each builder builds once; the second build of the same builder throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, builder::build);

        // forNumber gives null for a number that none of the enum's constants has, instead of
        // throwing.
        assertNull(AdEvent.EventType.forNumber(3));
        assertNull(NetworkInfo.ConnectionType.forNumber(6));
        assertNull(NetworkInfo.Operator.forNumber(4));
        assertNull(Location.CoordinateSystem.forNumber(0));
        assertNull(CreativeReport.CreativeRelation.forNumber(4));
        assertNull(AdConfig.ProtocolType.forNumber(3));
    }
}
