/*
 * Holds optional width, height and duration integers and encodes them as a protocol buffer
 * message. MediaSizeBuilder fills one MediaSize in place, each setter raising the field's
 * has-flag, and buildPartial() hands that object out and clears the builder's reference. Only
 * flagged fields are counted by getSerializedSize() and written by writeTo().
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class MediaSize extends GeneratedMessageLite
{
  private static final MediaSize defaultInstance = new MediaSize((byte) 0);
  /**
   * A has-flag separates an unset field from one set to 0, since both read back as 0 from the
   * getters.
   */
  private boolean hasDuration;
  private boolean hasHeight;
  private boolean hasWidth;
  private int duration = 0;
  private int height = 0;
  /**
   * The value -1 marks the size as not yet computed. The first getSerializedSize() call replaces
   * it.
   */
  private int memoizedSerializedSize = -1;
  private int width = 0;

  private MediaSize()
  {
  }

  // Used only for the shared default instance.
  private MediaSize(byte noInit)
  {
  }

  public static MediaSize getDefaultInstance()
  {
    return defaultInstance;
  }

  public static boolean isInitialized()
  {
    return true;
  }

  public static MediaSize.MediaSizeBuilder newBuilder()
  {
    return MediaSize.MediaSizeBuilder.create();
  }

  public static MediaSize.MediaSizeBuilder toBuilder(MediaSize prototype)
  {
    return MediaSize.MediaSizeBuilder.create().mergeFrom(prototype);
  }

  public final int getDuration()
  {
    return this.duration;
  }

  public final int getHeight()
  {
    return this.height;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final boolean hasDuration()
  {
    return this.hasDuration;
  }

  public final boolean hasHeight()
  {
    return this.hasHeight;
  }

  public final boolean hasWidth()
  {
    return this.hasWidth;
  }

  @Override
  public final int getSerializedSize()
  {
    int memoized = this.memoizedSerializedSize;
    if (memoized != -1)
      return memoized;
    int size = 0;
    // All three fields are signed int32 varints. A width of 320 costs 1 tag byte plus 2 value
    // bytes, 3 in total, and any negative value costs 11.
    if (this.hasWidth)
      size += CodedOutputStream.computeInt32Size(1, this.width);
    if (this.hasHeight)
      size += CodedOutputStream.computeInt32Size(2, this.height);
    if (this.hasDuration)
      size += CodedOutputStream.computeInt32Size(3, this.duration);
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Written in field order, mirroring the sum in getSerializedSize().
    if (this.hasWidth)
      output.writeInt32(1, this.width);
    if (this.hasHeight)
      output.writeInt32(2, this.height);
    if (this.hasDuration)
      output.writeInt32(3, this.duration);
  }

  public static final class MediaSizeBuilder extends GeneratedMessageLite.Builder
  {
    private MediaSize result;

    private MediaSizeBuilder()
    {
    }

    private static MediaSizeBuilder create()
    {
      MediaSizeBuilder builder = new MediaSizeBuilder();
      builder.result = new MediaSize();
      return builder;
    }

    // Reads tagged fields until the end tag (0) or a field that cannot be skipped.
    @Override
    public final MediaSizeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        // Int fields use wire type 0, so their tags are 1 * 8 = 8, 2 * 8 = 16 and 3 * 8 = 24.
        // Changing a field number means changing this case, the size sum and writeTo() together.
        switch (tag)
        {
        case 0:
          return this;
        case 8:
          setWidth(input.readInt32());
          break;
        case 16:
          setHeight(input.readInt32());
          break;
        case 24:
          setDuration(input.readInt32());
          break;
        default:
          // Unknown fields are discarded. A false from skipField, on an end-group tag, ends this
          // message.
          if (!input.skipField(tag))
            return this;
        }
      }
    }

    public final MediaSizeBuilder mergeFrom(MediaSize other)
    {
      // The shared empty instance has no set fields, so merging it changes nothing.
      if (other == MediaSize.getDefaultInstance())
        return this;
      // Only set fields overwrite. Merging a value with just height set leaves this builder's
      // width and duration as they were.
      if (other.hasWidth())
        setWidth(other.getWidth());
      if (other.hasHeight())
        setHeight(other.getHeight());
      if (other.hasDuration())
        setDuration(other.getDuration());
      return this;
    }

    /**
     * There is no range check, so zero or negative sizes are stored and encoded as given.
     */
    public final MediaSizeBuilder setDuration(int value)
    {
      this.result.hasDuration = true;
      this.result.duration = value;
      return this;
    }

    public final MediaSizeBuilder setHeight(int value)
    {
      this.result.hasHeight = true;
      this.result.height = value;
      return this;
    }

    public final MediaSizeBuilder setWidth(int value)
    {
      this.result.hasWidth = true;
      this.result.width = value;
      return this;
    }

    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      // Copies the current fields into a new builder and message, so later setters on either side
      // don't affect the other. On a spent builder the null result makes mergeFrom throw
      // NullPointerException.
      return create().mergeFrom(this.result);
    }

    public final MediaSize build()
    {
      // isInitialized() always returns true, so this never throws. A spent builder falls through
      // to the IllegalStateException in buildPartial().
      if ((this.result != null) && (!MediaSize.isInitialized()))
        throw new UninitializedMessageException();
      return buildPartial();
    }

    public final MediaSize buildPartial()
    {
      if (this.result == null)
        throw new IllegalStateException("build() has already been called on this Builder.");
      // The message is handed over, not copied. Clearing result keeps this builder from changing
      // it later.
      MediaSize localMediaSize = this.result;
      this.result = null;
      return localMediaSize;
    }
  }
}
