/*
 * Holds a protobuf-lite device description with seven optional fields: device type, platform, two
 * byte-string fields and three nested messages. It also converts that description to and from the
 * wire format. Each field has a has-flag that decides whether it is counted and written, and
 * getters return the initFields() default when the flag is clear. Values are only filled through
 * the nested Builder: create() gives it a fresh message, and the setters, mergeFrom() and
 * mergeDeviceInfo() set flags and values on that message directly. buildPartial() then hands out
 * that same object and detaches it. getSerializedSize() caches the byte count, and writeTo() calls
 * it before writing the set fields in field-number order.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class DeviceInfo
  extends GeneratedMessageLite
{
  /**
   * Shared empty instance returned by getDefaultInstance(); mergeDeviceInfo() compares against it
   * by reference and skips it entirely.
   */
  private static final DeviceInfo defaultInstance = new DeviceInfo((byte)0);
  /**
   * Each has* flag records whether its field was set; a false flag leaves the field out of
   * getSerializedSize() and writeTo() even though the value field still holds a default.
   */
  private boolean hasType;
  private DeviceInfo.DeviceType type_;
  private boolean hasPlatform;
  private DeviceInfo.Platform platform_;
  private boolean hasNetwork;
  private MediaSize network_;
  private boolean hasUserAgent;
  /**
   * Byte-string fields start from the library's default bytes, so getUserAgent() and getImei()
   * return a non-null value before anything is set.
   */
  private ByteString userAgent_ = Internal.bytesDefaultValue("");
  private boolean hasImei;
  private ByteString imei_ = Internal.bytesDefaultValue("");
  private boolean hasAppInfo;
  private AppInfo appInfo_;
  private boolean hasExtras;
  private Size2 extras_;
  /**
   * -1 marks the encoded size as not yet computed. getSerializedSize() stores its result here and returns it on
   * later calls.
   */
  private int memoizedSize = -1;
  
  /**
   * Runs after the field initializer above has built the instance, giving the default instance the
   * same field defaults as builder-made messages.
   */
  static
  {
    defaultInstance.initFields();
  }
  
  private DeviceInfo()
  {
    initFields();
  }
  
  // Used for the default instance; its fields are set in the static block
  private DeviceInfo(byte unused) {}
  
  /**
   * Package-visible constructor used by Builder.create(); it chains to the private constructor, so
   * the new message starts with initFields() defaults and every flag false.
   */
  DeviceInfo(char unused)
  {
    this();
  }
  
  /**
   * Starts a builder holding each field that is flagged as set in prototype; passing the default
   * instance yields an empty builder.
   */
  public static Builder newBuilder(DeviceInfo prototype)
  {
    return Builder.create().mergeDeviceInfo(prototype);
  }
  
  public static DeviceInfo getDefaultInstance()
  {
    return defaultInstance;
  }
  
  /**
   * No field is required, so build() never rejects a message for missing fields.
   */
  public static boolean isInitialized()
  {
    return true;
  }
  
  public static Builder newBuilder()
  {
    return Builder.create();
  }
  
  /**
   * Sets the values getters return for unset fields: PHONE, ANDROID and the default instance of
   * each nested message type; no flag is changed.
   */
  private void initFields()
  {
    type_ = DeviceInfo.DeviceType.PHONE;
    platform_ = DeviceInfo.Platform.ANDROID;
    network_ = MediaSize.getDefaultInstance();
    appInfo_ = AppInfo.getDefaultInstance();
    extras_ = Size2.getDefaultInstance();
  }
  
  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Fills the size cache before any output; the returned value itself is not needed here.
    getSerializedSize();
    // Fields go out in ascending field number, with the same order and conditions as getSerializedSize(), so the
    // written bytes match the counted size.
    if (hasType) {
      // Enums are written by wire number, not ordinal: TABLET goes out as 2 after tag byte 8
      // (field 1, varint), 2 bytes in all.
      output.writeEnum(1, type_.getNumber());
    }
    if (hasPlatform) {
      output.writeEnum(2, platform_.getNumber());
    }
    if (hasNetwork) {
      output.writeMessage(3, network_);
    }
    if (hasUserAgent) {
      output.writeBytes(4, userAgent_);
    }
    if (hasImei) {
      output.writeBytes(5, imei_);
    }
    if (hasAppInfo) {
      output.writeMessage(6, appInfo_);
    }
    if (hasExtras) {
      output.writeMessage(7, extras_);
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    // Returns the cached total when present; memoizedSize is only assigned below, so the first
    // computed value is reused on every later call.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (hasType) {
      size += CodedOutputStream.computeEnumSize(1, type_.getNumber());
    }
    if (hasPlatform) {
      size += CodedOutputStream.computeEnumSize(2, platform_.getNumber());
    }
    if (hasNetwork) {
      size += CodedOutputStream.computeMessageSize(3, network_);
    }
    if (hasUserAgent) {
      // A bytes field costs tag, length varint and data: a 20-byte user agent adds 1 + 1 + 20 =
      // 22.
      size += CodedOutputStream.computeBytesSize(4, userAgent_);
    }
    if (hasImei) {
      size += CodedOutputStream.computeBytesSize(5, imei_);
    }
    if (hasAppInfo) {
      size += CodedOutputStream.computeMessageSize(6, appInfo_);
    }
    if (hasExtras) {
      size += CodedOutputStream.computeMessageSize(7, extras_);
    }
    memoizedSize = size;
    return size;
  }
  
  public final boolean hasType()
  {
    return hasType;
  }
  
  public final DeviceInfo.DeviceType getType()
  {
    return type_;
  }
  
  public final boolean hasPlatform()
  {
    return hasPlatform;
  }
  
  public final DeviceInfo.Platform getPlatform()
  {
    return platform_;
  }
  
  public final boolean hasNetwork()
  {
    return hasNetwork;
  }
  
  public final MediaSize getNetwork()
  {
    return network_;
  }
  
  public final boolean hasUserAgent()
  {
    return hasUserAgent;
  }
  
  public final ByteString getUserAgent()
  {
    return userAgent_;
  }
  
  public final boolean hasImei()
  {
    return hasImei;
  }
  
  public final ByteString getImei()
  {
    return imei_;
  }
  
  public final boolean hasAppInfo()
  {
    return hasAppInfo;
  }
  
  public final AppInfo getAppInfo()
  {
    return appInfo_;
  }
  
  public final boolean hasExtras()
  {
    return hasExtras;
  }
  
  public final Size2 getExtras()
  {
    return extras_;
  }
  
  public static final class Builder
  extends GeneratedMessageLite.Builder
  {
    /**
     * The message under construction, which setters write into directly. buildPartial() sets it to
     * null, after which setters and mergeFrom() throw a NullPointerException when they reach this
     * field.
     */
    private DeviceInfo result;
    
    private Builder() {}
    
    // Reads tagged fields from the stream until end of input or an unhandled tag
    @Override
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        // Each tag is fieldNumber * 8 + wireType; 0 means the input is exhausted.
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        // 8 is field 1 as a varint; a number with no matching DeviceType is read and dropped,
        // leaving type unset.
        if (tag == 8)
        {
          DeviceInfo.DeviceType value = DeviceInfo.DeviceType.forNumber(input.readEnum());
          if (value != null) {
            setType(value);
          }
          
        }
        else if (tag == 16)
        {
          DeviceInfo.Platform value = DeviceInfo.Platform.forNumber(input.readEnum());
          if (value != null) {
            setPlatform(value);
          }
          
        }
        else if (tag == 26)
        {
          // 26 is field 3, length-delimited. An already-set value is loaded first, so a repeated
          // occurrence merges into it instead of replacing it.
          MediaSize.MediaSizeBuilder subBuilder = MediaSize.newBuilder();
          if (result.hasNetwork()) {
            subBuilder.mergeFrom(result.getNetwork());
          }
          
          input.readMessage(subBuilder, extensionRegistry);
          MediaSize value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasNetwork = true;
          result.network_ = value;
        }
        else if (tag == 34)
        {
          setUserAgent(input.readBytes());
        }
        else if (tag == 42)
        {
          setImei(input.readBytes());
        }
        else if (tag == 50)
        {
          // Field 6 (tag 50 = 6 * 8 + 2) follows the same load, merge and store steps as field 3.
          AppInfo.AppInfoBuilder subBuilder = AppInfo.newBuilder();
          if (result.hasAppInfo()) {
            subBuilder.mergeFrom(result.getAppInfo());
          }
          
          input.readMessage(subBuilder, extensionRegistry);
          AppInfo value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasAppInfo = true;
          result.appInfo_ = value;
        }
        else if (tag == 58)
        {
          // Field 7 (tag 58) does the same, using mergeSize() to preload an existing value.
          Size2.Builder subBuilder = Size2.newBuilder();
          if (result.hasExtras()) {
            subBuilder.mergeSize(result.getExtras());
          }
          
          input.readMessage(subBuilder, extensionRegistry);
          Size2 value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasExtras = true;
          result.extras_ = value;
        }
        else if (!input.skipField(tag)) {
          break;
        }
      }
      return this;
    }
    
    /**
     * Each builder gets its own new message, so two builders never share state.
     */
    private static Builder create()
    {
      Builder builder = new Builder();
      builder.result = new DeviceInfo((char)0);
      return builder;
    }
    
    public final Builder setUserAgent(ByteString value)
    {
      // Null is refused with a NullPointerException before any flag changes.
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasUserAgent = true;
      result.userAgent_ = value;
      return this;
    }
    
    public final Builder setType(DeviceInfo.DeviceType value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasType = true;
      result.type_ = value;
      return this;
    }
    
    public final Builder setPlatform(DeviceInfo.Platform value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasPlatform = true;
      result.platform_ = value;
      return this;
    }
    
    /**
     * Scalar and bytes fields set in other overwrite this builder's values; the default instance
     * is passed over by reference.
     */
    public final Builder mergeDeviceInfo(DeviceInfo other)
    {
      if (other != DeviceInfo.getDefaultInstance())
      {
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasPlatform()) {
          setPlatform(other.getPlatform());
        }
        if (other.hasNetwork()) {
          MediaSize value = other.getNetwork();
          // A nested message already set to something other than the default is combined with the
          // incoming one through a builder; otherwise the incoming message is stored as is.
          result.network_ = result.hasNetwork() && result.network_ != MediaSize.getDefaultInstance() ? MediaSize.toBuilder(result.network_).mergeFrom(value).buildPartial() : value;
          
          result.hasNetwork = true;
        }
        if (other.hasUserAgent()) {
          setUserAgent(other.getUserAgent());
        }
        if (other.hasImei()) {
          setImei(other.getImei());
        }
        if (other.hasAppInfo()) {
          AppInfo value = other.getAppInfo();
          result.appInfo_ = result.hasAppInfo() && result.appInfo_ != AppInfo.getDefaultInstance() ? AppInfo.toBuilder(result.appInfo_).mergeFrom(value).buildPartial() : value;
          
          result.hasAppInfo = true;
        }
        if (other.hasExtras()) {
          Size2 value = other.getExtras();
          result.extras_ = result.hasExtras() && result.extras_ != Size2.getDefaultInstance() ? Size2.newBuilder(result.extras_).mergeSize(value).buildPartial() : value;
          
          result.hasExtras = true;
        }
        
      }
      return this;
    }
    
    /**
     * Stores the builder's build() result and marks the field set; unlike the merge paths, any
     * earlier value is replaced, not merged.
     */
    public final Builder setExtras(Size2.Builder builderForValue)
    {
      result.hasExtras = true;
      result.extras_ = builderForValue.build();
      return this;
    }
    
    public final Builder setAppInfo(AppInfo.AppInfoBuilder builderForValue)
    {
      result.hasAppInfo = true;
      result.appInfo_ = builderForValue.build();
      return this;
    }
    
    public final Builder setNetwork(MediaSize.MediaSizeBuilder builderForValue)
    {
      result.hasNetwork = true;
      result.network_ = builderForValue.build();
      return this;
    }
    
    /**
     * Copies only the set fields into a fresh builder, so unset fields keep initFields() defaults
     * in the clone.
     */
    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      return create().mergeDeviceInfo(result);
    }
    
    public final Builder setImei(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasImei = true;
      result.imei_ = value;
      return this;
    }
    
    public final DeviceInfo build()
    {
      // isInitialized() always returns true, so this check never throws and build() returns what
      // buildPartial() returns.
      if (result != null && !DeviceInfo.isInitialized()) {
        throw new UninitializedMessageException();
      }
      return buildPartial();
    }
    
    /**
     * Hands out the same object the builder filled, without copying it. The builder then drops its
     * reference, so a second call throws IllegalStateException.
     */
    public final DeviceInfo buildPartial()
    {
      DeviceInfo built = result;
      if (built == null) {
        throw new IllegalStateException("build() has already been called on this Builder.");
      }
      result = null;
      return built;
    }
  }
  
  public static enum DeviceType
    implements Internal.EnumLite
  {
    /**
     * The first argument is an index that the constructor ignores; the second is the wire number
     * used by getNumber() and forNumber().
     */
    PHONE(0, 1),  TABLET(1, 2);
    
    private final int value;
    
    static
    {
      new Internal.EnumLiteMap<DeviceType>() {};
    }
    
    private DeviceType(int index, int value)
    {
      this.value = value;
    }
    
    // Wire number of this value
    public final int getNumber()
    {
      return value;
    }
    
    /**
     * Maps a wire number back to a constant and returns null for any other value; for example,
     * forNumber(3) is null, and mergeFrom() then leaves the field unset.
     */
    public static DeviceType forNumber(int value)
    {
      switch (value)
      {
      case 1: 
        return PHONE;
      case 2: 
        return TABLET;
      }
      return null;
    }
  }
  
  public static enum Platform
    implements Internal.EnumLite
  {
    /**
     * Same layout as DeviceType: ANDROID is wire number 1 and IOS is 2.
     */
    ANDROID(0, 1),  IOS(1, 2);
    
    private final int value;
    
    static
    {
      new Internal.EnumLiteMap<Platform>() {};
    }
    
    private Platform(int index, int value)
    {
      this.value = value;
    }
    
    // Wire number of this value
    public final int getNumber()
    {
      return value;
    }
    
    /**
     * Returns null for any number other than 1 or 2, which mergeFrom() treats as an unset field.
     */
    public static Platform forNumber(int value)
    {
      switch (value)
      {
      case 1: 
        return ANDROID;
      case 2: 
        return IOS;
      }
      return null;
    }
  }
}
