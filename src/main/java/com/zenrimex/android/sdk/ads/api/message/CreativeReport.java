/*
 * Carries an optional byte digest, a sequence number and a relation category, and encodes them as
 * a protocol buffer message. The nested CreativeRelation enum maps the relation to and from wire
 * numbers 0 to 3. CreativeReportBuilder fills a single CreativeReport through private setters that
 * raise each has-flag. The two mergeFrom methods are the way in, and buildPartial() hands the
 * object out once. Only flagged fields are sized and written, in field order 1 to 3.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class CreativeReport extends GeneratedMessageLite
{
  private static final CreativeReport defaultInstance = new CreativeReport((byte) 0);
  private ByteString digest = ByteString.EMPTY;
  private boolean hasDigest;
  private boolean hasRelation;
  private boolean hasSequence;
  private int memoizedSerializedSize = -1;
  private int sequence = 0;
  /**
   * Defaults to CR_NONE, whose number is 0, while hasRelation stays false.
   */
  private CreativeReport.CreativeRelation relation = CreativeReport.CreativeRelation.CR_NONE;

  private CreativeReport()
  {
  }

  // Used only for the shared default instance.
  private CreativeReport(byte noInit)
  {
  }

  public static CreativeReport getDefaultInstance()
  {
    return defaultInstance;
  }

  public static CreativeReport.CreativeReportBuilder newBuilder()
  {
    return CreativeReport.CreativeReportBuilder.create();
  }

  public static CreativeReport.CreativeReportBuilder toBuilder(CreativeReport prototype)
  {
    return CreativeReport.CreativeReportBuilder.create().mergeFrom(prototype);
  }

  public final ByteString getDigest()
  {
    return this.digest;
  }

  public final CreativeReport.CreativeRelation getRelation()
  {
    return this.relation;
  }

  public final int getSequence()
  {
    return this.sequence;
  }

  public final boolean hasDigest()
  {
    return this.hasDigest;
  }

  public final boolean hasRelation()
  {
    return this.hasRelation;
  }

  public final boolean hasSequence()
  {
    return this.hasSequence;
  }

  @Override
  public final int getSerializedSize()
  {
    int memoized = this.memoizedSerializedSize;
    if (memoized != -1)
      return memoized;
    int size = 0;
    if (this.hasDigest)
      size += CodedOutputStream.computeBytesSize(1, this.digest);
    // sequence is a signed int32, so a negative value such as -1 is sign-extended to a 10-byte
    // varint, 11 bytes with its tag.
    if (this.hasSequence)
      size += CodedOutputStream.computeInt32Size(2, this.sequence);
    // The enum is costed by its wire number, so CR_OTHER adds 1 tag byte and 1 value byte.
    if (this.hasRelation)
      size += CodedOutputStream.computeEnumSize(3, this.relation.getNumber());
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if (this.hasDigest)
      output.writeBytes(1, this.digest);
    if (this.hasSequence)
      output.writeInt32(2, this.sequence);
    if (this.hasRelation)
      output.writeEnum(3, this.relation.getNumber());
  }

  public static enum CreativeRelation
    implements Internal.EnumLite
  {
    CR_NONE(0, 0),
    CR_EXIST(1, 1),
    CR_UGC(2, 2),
    CR_OTHER(3, 3);

    private final int value;

    static
    {
      new Internal.EnumLiteMap<CreativeRelation>()
      {
      };
    }

    /**
     * Only value is kept. It is the number getNumber() returns and the one written to the wire.
     */
    private CreativeRelation(int index, int value)
    {
      this.value = value;
    }

    public static CreativeRelation forNumber(int value)
    {
      // Numbers 0 to 2 return their constants directly. 3 leaves the switch and reaches the final
      // return. Every other number gives null, which the stream parser checks for.
      switch (value)
      {
      default:
        return null;
      case 0:
        return CR_NONE;
      case 1:
        return CR_EXIST;
      case 2:
        return CR_UGC;
      case 3:
      }
      return CR_OTHER;
    }

    public final int getNumber()
    {
      return this.value;
    }
  }

  public static final class CreativeReportBuilder extends GeneratedMessageLite.Builder
  {
    private CreativeReport result;

    private CreativeReportBuilder()
    {
    }

    private static CreativeReportBuilder create()
    {
      CreativeReportBuilder builder = new CreativeReportBuilder();
      builder.result = new CreativeReport();
      return builder;
    }

    // Reads tagged fields until the end tag (0) or a field that cannot be skipped;
    // unknown relation numbers are ignored.
    @Override
    public final CreativeReportBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 10:
          setDigest(input.readBytes());
          break;
        case 16:
          setSequence(input.readInt32());
          break;
        case 24:
        {
          // readEnum consumes the varint however it maps. A value such as 7 is read past,
          // forNumber returns null, and the previous relation and hasRelation stay as they were.
          CreativeReport.CreativeRelation relation = CreativeReport.CreativeRelation.forNumber(input.readEnum());
          if (relation != null)
            setRelation(relation);
          break;
        }
        default:
          if (!input.skipField(tag))
            return this;
        }
      }
    }

    public final CreativeReportBuilder mergeFrom(CreativeReport other)
    {
      // Only set fields are copied, so a field that is unset in other keeps whatever this builder
      // already holds.
      if (other == CreativeReport.getDefaultInstance())
        return this;
      if (other.hasDigest())
        setDigest(other.getDigest());
      if (other.hasSequence())
        setSequence(other.getSequence());
      if (other.hasRelation())
        setRelation(other.getRelation());
      return this;
    }

    /**
     * The setters are private, so a report can be filled only through mergeFrom, including the
     * copy made by toBuilder.
     */
    private CreativeReportBuilder setDigest(ByteString value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasDigest = true;
      this.result.digest = value;
      return this;
    }

    private CreativeReportBuilder setRelation(CreativeReport.CreativeRelation value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasRelation = true;
      this.result.relation = value;
      return this;
    }

    private CreativeReportBuilder setSequence(int value)
    {
      this.result.hasSequence = true;
      this.result.sequence = value;
      return this;
    }

    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      // Returns a builder holding its own copy of the current fields. On a spent builder the null
      // result makes mergeFrom throw NullPointerException.
      return create().mergeFrom(this.result);
    }

    public final CreativeReport buildPartial()
    {
      if (this.result == null)
        throw new IllegalStateException("build() has already been called on this Builder.");
      // Returns the builder's object itself and clears the reference, so a second call gets
      // IllegalStateException.
      CreativeReport localCreativeReport = this.result;
      this.result = null;
      return localCreativeReport;
    }
  }
}
