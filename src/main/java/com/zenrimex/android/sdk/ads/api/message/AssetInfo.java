/*
 * Holds an optional label, kind number, byte payload and enabled flag, and encodes them as a
 * protocol buffer message. AssetInfoBuilder fills one AssetInfo in place, each setter raising the
 * field's has-flag, and buildPartial() hands that object out. getSerializedSize() and writeTo()
 * cover only flagged fields, in numbers 1 to 4, and the stream mergeFrom maps tags back to
 * setters.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class AssetInfo extends GeneratedMessageLite
{
  private static final AssetInfo defaultInstance = new AssetInfo((byte) 0);
  /**
   * The getters return these defaults (false, 0, "" and ByteString.EMPTY) while the matching
   * has-flag is false.
   */
  private boolean enabled = false;
  private boolean hasEnabled;
  private boolean hasKind;
  private boolean hasLabel;
  private boolean hasPayload;
  private int kind = 0;
  private String label = "";
  private int memoizedSerializedSize = -1;
  private ByteString payload = ByteString.EMPTY;

  private AssetInfo()
  {
  }

  // Used only for the shared default instance.
  private AssetInfo(byte noInit)
  {
  }

  public static AssetInfo getDefaultInstance()
  {
    return defaultInstance;
  }

  public static boolean isInitialized()
  {
    return true;
  }

  public static AssetInfo.AssetInfoBuilder newBuilder()
  {
    return AssetInfo.AssetInfoBuilder.create();
  }

  public final boolean getEnabled()
  {
    return this.enabled;
  }

  public final int getKind()
  {
    return this.kind;
  }

  public final String getLabel()
  {
    return this.label;
  }

  public final ByteString getPayload()
  {
    return this.payload;
  }

  public final boolean hasEnabled()
  {
    return this.hasEnabled;
  }

  public final boolean hasKind()
  {
    return this.hasKind;
  }

  public final boolean hasLabel()
  {
    return this.hasLabel;
  }

  public final boolean hasPayload()
  {
    return this.hasPayload;
  }

  @Override
  public final int getSerializedSize()
  {
    int memoized = this.memoizedSerializedSize;
    if (memoized != -1)
      return memoized;
    int size = 0;
    // Each field is costed with the same encoding writeTo() uses. kind is an unsigned varint, so a
    // negative int counts as a large unsigned number and takes 5 value bytes plus its tag. enabled
    // costs 2 bytes whenever it is set.
    if (this.hasLabel)
      size += CodedOutputStream.computeStringSize(1, this.label);
    if (this.hasKind)
      size += CodedOutputStream.computeUInt32Size(2, this.kind);
    if (this.hasPayload)
      size += CodedOutputStream.computeBytesSize(3, this.payload);
    if (this.hasEnabled)
      size += CodedOutputStream.computeBoolSize(4, this.enabled);
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Fields go out in ascending field number, matching getSerializedSize() and the tags in
    // mergeFrom.
    if (this.hasLabel)
      output.writeString(1, this.label);
    if (this.hasKind)
      output.writeUInt32(2, this.kind);
    if (this.hasPayload)
      output.writeBytes(3, this.payload);
    if (this.hasEnabled)
      output.writeBool(4, this.enabled);
  }

  public static final class AssetInfoBuilder extends GeneratedMessageLite.Builder
  {
    private AssetInfo result;

    private AssetInfoBuilder()
    {
    }

    private static AssetInfoBuilder create()
    {
      AssetInfoBuilder builder = new AssetInfoBuilder();
      builder.result = new AssetInfo();
      return builder;
    }

    // Reads tagged fields until the end tag (0) or a field that cannot be skipped.
    @Override
    public final AssetInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        // Each tag combines field number and wire type. 10 and 26 are the length-delimited fields
        // 1 and 3, while 16 and 32 are the varint fields 2 and 4.
        switch (tag)
        {
        case 0:
          return this;
        case 10:
          setLabel(input.readString());
          break;
        case 16:
          setKind(input.readUInt32());
          break;
        case 26:
          setPayload(input.readBytes());
          break;
        case 32:
          setEnabled(input.readBool());
          break;
        default:
          // Unknown fields are skipped and not kept. A false from skipField, which comes from an
          // end-group tag, ends the read.
          if (!input.skipField(tag))
            return this;
        }
      }
    }

    /**
     * enabled and kind are primitives, so their setters take any value. The object setters below
     * reject null.
     */
    public final AssetInfoBuilder setEnabled(boolean value)
    {
      this.result.hasEnabled = true;
      this.result.enabled = value;
      return this;
    }

    public final AssetInfoBuilder setKind(int value)
    {
      this.result.hasKind = true;
      this.result.kind = value;
      return this;
    }

    public final AssetInfoBuilder setLabel(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasLabel = true;
      this.result.label = value;
      return this;
    }

    public final AssetInfoBuilder setPayload(ByteString value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasPayload = true;
      this.result.payload = value;
      return this;
    }

    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      // Builds the copy field by field, copying only set fields. Sharing the payload reference is
      // enough because ByteString is immutable. Once buildPartial() has run, result is null and
      // the first hasLabel() call throws NullPointerException.
      AssetInfoBuilder builder = create();
      AssetInfo localAssetInfo = this.result;
      if (localAssetInfo != AssetInfo.getDefaultInstance())
      {
        if (localAssetInfo.hasLabel())
          builder.setLabel(localAssetInfo.getLabel());
        if (localAssetInfo.hasKind())
          builder.setKind(localAssetInfo.getKind());
        if (localAssetInfo.hasPayload())
          builder.setPayload(localAssetInfo.getPayload());
        if (localAssetInfo.hasEnabled())
          builder.setEnabled(localAssetInfo.getEnabled());
      }
      return builder;
    }

    public final AssetInfo build()
    {
      // isInitialized() always returns true, so this check never throws, and build() behaves
      // exactly like buildPartial().
      if ((this.result != null) && (!AssetInfo.isInitialized()))
        throw new UninitializedMessageException();
      return buildPartial();
    }

    public final AssetInfo buildPartial()
    {
      if (this.result == null)
        throw new IllegalStateException("build() has already been called on this Builder.");
      // The builder's own object is returned and its reference cleared, so a second build gets
      // IllegalStateException.
      AssetInfo localAssetInfo = this.result;
      this.result = null;
      return localAssetInfo;
    }
  }
}
