/*
 * Holds nine optional text fields describing an app and converts them to and from the protocol
 * buffer wire format. The nested builder fills one AppInfo in place: create() pairs it with a
 * fresh message, each setter stores a value and raises its has-flag, and buildPartial() hands that
 * same object out. Only flagged fields are sized by getSerializedSize() and written by writeTo(),
 * in field numbers 1 to 9. The stream mergeFrom reverses this by mapping each tag back to a
 * setter.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class AppInfo extends GeneratedMessageLite
{
  /**
   * Shared empty message built with the marker constructor. Every has-flag is false, so it
   * serializes to zero bytes, and mergeFrom(AppInfo) recognises it by identity and copies nothing.
   */
  private static final AppInfo defaultInstance = new AppInfo((byte) 0);
  /**
   * A has-flag is raised only by the builder's setters. Getters return the default while it is
   * false, so hasX() is what tells an unset field from one set to its default value.
   */
  private boolean hasCategory;
  private boolean hasDescription;
  private boolean hasName;
  private boolean hasPackageName;
  private boolean hasTag;
  private boolean hasTitle;
  private boolean hasToken;
  private boolean hasUrl;
  private boolean hasVersion;
  private String category = "";
  private String description = "";
  /**
   * Cache for getSerializedSize(). The value -1 means not yet computed, and it cannot clash with a
   * real size because sizes are never negative.
   */
  private int memoizedSerializedSize = -1;
  private String name = "";
  private String packageName = "";
  private String tag = "";
  private String title = "";
  private String token = "";
  private String url = "";
  private String version = "";

  private AppInfo()
  {
  }

  // Used only for the shared default instance.
  private AppInfo(byte noInit)
  {
  }

  public static AppInfo getDefaultInstance()
  {
    return defaultInstance;
  }

  /**
   * There are no required fields to check, so this returns true. build() therefore fails only when
   * the builder has already been used.
   */
  public static boolean isInitialized()
  {
    return true;
  }

  public static AppInfo.AppInfoBuilder newBuilder()
  {
    return AppInfo.AppInfoBuilder.create();
  }

  /**
   * Copies into a new builder only the fields whose has-flag is set in prototype. A null prototype
   * fails with NullPointerException at the first hasName() call.
   */
  public static AppInfo.AppInfoBuilder toBuilder(AppInfo prototype)
  {
    return AppInfo.AppInfoBuilder.create().mergeFrom(prototype);
  }

  public final String getCategory()
  {
    return this.category;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getPackageName()
  {
    return this.packageName;
  }

  public final String getTag()
  {
    return this.tag;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getToken()
  {
    return this.token;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final String getVersion()
  {
    return this.version;
  }

  public final boolean hasCategory()
  {
    return this.hasCategory;
  }

  public final boolean hasDescription()
  {
    return this.hasDescription;
  }

  public final boolean hasName()
  {
    return this.hasName;
  }

  public final boolean hasPackageName()
  {
    return this.hasPackageName;
  }

  public final boolean hasTag()
  {
    return this.hasTag;
  }

  public final boolean hasTitle()
  {
    return this.hasTitle;
  }

  public final boolean hasToken()
  {
    return this.hasToken;
  }

  public final boolean hasUrl()
  {
    return this.hasUrl;
  }

  public final boolean hasVersion()
  {
    return this.hasVersion;
  }

  @Override
  public final int getSerializedSize()
  {
    // The first call sums the field sizes and stores the total, and later calls return the stored
    // value. For example, a name of "abc" alone costs 1 tag byte, 1 length byte and 3 content
    // bytes, 5 in total.
    int memoized = this.memoizedSerializedSize;
    if (memoized != -1)
      return memoized;
    int size = 0;
    // Only fields whose has-flag is set count toward the size, matching what writeTo() emits.
    if (this.hasName)
      size += CodedOutputStream.computeStringSize(1, this.name);
    if (this.hasVersion)
      size += CodedOutputStream.computeStringSize(2, this.version);
    if (this.hasPackageName)
      size += CodedOutputStream.computeStringSize(3, this.packageName);
    if (this.hasTitle)
      size += CodedOutputStream.computeStringSize(4, this.title);
    if (this.hasUrl)
      size += CodedOutputStream.computeStringSize(5, this.url);
    if (this.hasDescription)
      size += CodedOutputStream.computeStringSize(6, this.description);
    if (this.hasCategory)
      size += CodedOutputStream.computeStringSize(7, this.category);
    if (this.hasTag)
      size += CodedOutputStream.computeStringSize(8, this.tag);
    if (this.hasToken)
      size += CodedOutputStream.computeStringSize(9, this.token);
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Computes and caches the total size first, so a later getSerializedSize() returns it straight
    // from memoizedSerializedSize.
    getSerializedSize();
    // Fields go out in ascending field number. Keep this order and these numbers in step with
    // getSerializedSize() and with the tags in mergeFrom.
    if (this.hasName)
      output.writeString(1, this.name);
    if (this.hasVersion)
      output.writeString(2, this.version);
    if (this.hasPackageName)
      output.writeString(3, this.packageName);
    if (this.hasTitle)
      output.writeString(4, this.title);
    if (this.hasUrl)
      output.writeString(5, this.url);
    if (this.hasDescription)
      output.writeString(6, this.description);
    if (this.hasCategory)
      output.writeString(7, this.category);
    if (this.hasTag)
      output.writeString(8, this.tag);
    if (this.hasToken)
      output.writeString(9, this.token);
  }

  public static final class AppInfoBuilder extends GeneratedMessageLite.Builder
  {
    /**
     * The message being filled. create() sets it and buildPartial() clears it. After that, every
     * setter throws NullPointerException when it dereferences this null reference.
     */
    private AppInfo result;

    private AppInfoBuilder()
    {
    }

    private static AppInfoBuilder create()
    {
      AppInfoBuilder builder = new AppInfoBuilder();
      builder.result = new AppInfo();
      return builder;
    }

    // Reads tagged fields until the end tag (0) or a field that cannot be skipped.
    @Override
    public final AppInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        // Each tag is the field number shifted left three bits, plus wire type 2 for strings, so
        // field 1 gives 10 and field 9 gives 74. If a field repeats in the input, its last value
        // wins, since each case simply calls the setter again.
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 10:
          setName(input.readString());
          break;
        case 18:
          setVersion(input.readString());
          break;
        case 26:
          setPackageName(input.readString());
          break;
        case 34:
          setTitle(input.readString());
          break;
        case 42:
          setUrl(input.readString());
          break;
        case 50:
          setDescription(input.readString());
          break;
        case 58:
          setCategory(input.readString());
          break;
        case 66:
          setTag(input.readString());
          break;
        case 74:
          setToken(input.readString());
          break;
        default:
          // Unknown fields are read past and dropped, not kept. skipField returns false on an
          // end-group tag, and that ends this message.
          if (!input.skipField(tag))
            return this;
        }
      }
    }

    public final AppInfoBuilder mergeFrom(AppInfo other)
    {
      if (other == AppInfo.getDefaultInstance())
        return this;
      // Only set fields overwrite the builder's values. For example, merging a message with just
      // version set changes version and leaves an earlier name in place.
      if (other.hasName())
        setName(other.getName());
      if (other.hasVersion())
        setVersion(other.getVersion());
      if (other.hasPackageName())
        setPackageName(other.getPackageName());
      if (other.hasTitle())
        setTitle(other.getTitle());
      if (other.hasUrl())
        setUrl(other.getUrl());
      if (other.hasDescription())
        setDescription(other.getDescription());
      if (other.hasCategory())
        setCategory(other.getCategory());
      if (other.hasTag())
        setTag(other.getTag());
      if (other.hasToken())
        setToken(other.getToken());
      return this;
    }

    /**
     * This setter and the other private ones can be reached only through the two mergeFrom
     * methods. Rejecting null keeps a raised has-flag from ever pairing with a null value.
     */
    private AppInfoBuilder setCategory(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasCategory = true;
      this.result.category = value;
      return this;
    }

    private AppInfoBuilder setDescription(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasDescription = true;
      this.result.description = value;
      return this;
    }

    private AppInfoBuilder setName(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasName = true;
      this.result.name = value;
      return this;
    }

    public final AppInfoBuilder setPackageName(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasPackageName = true;
      this.result.packageName = value;
      return this;
    }

    private AppInfoBuilder setTag(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasTag = true;
      this.result.tag = value;
      return this;
    }

    private AppInfoBuilder setTitle(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasTitle = true;
      this.result.title = value;
      return this;
    }

    private AppInfoBuilder setToken(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasToken = true;
      this.result.token = value;
      return this;
    }

    public final AppInfoBuilder setUrl(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasUrl = true;
      this.result.url = value;
      return this;
    }

    public final AppInfoBuilder setVersion(String value)
    {
      if (value == null)
        throw new NullPointerException();
      this.result.hasVersion = true;
      this.result.version = value;
      return this;
    }

    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      // Copies the current fields into a new builder and message, so the two change independently
      // afterward. On a spent builder the null result makes mergeFrom throw NullPointerException.
      return create().mergeFrom(this.result);
    }

    public final AppInfo build()
    {
      // isInitialized() always returns true, so this check never throws. A spent builder falls
      // through to the IllegalStateException in buildPartial().
      if ((this.result != null) && (!AppInfo.isInitialized()))
        throw new UninitializedMessageException();
      return buildPartial();
    }

    public final AppInfo buildPartial()
    {
      if (this.result == null)
        throw new IllegalStateException("build() has already been called on this Builder.");
      // Returns the builder's own object rather than a copy. Clearing the field then stops this
      // builder from changing the returned message.
      AppInfo localAppInfo = this.result;
      this.result = null;
      return localAppInfo;
    }
  }
}
