/*
 * Holds an optional location made of a coordinate system, latitude, longitude and an integer
 * accuracy, and converts it to and from the protobuf wire format. Each field pairs with a has-flag
 * that controls whether it is counted and written. The nested Builder fills a fresh instance,
 * setting its flags directly, and buildPartial() hands that instance out. getSerializedSize()
 * caches its total, and writeTo() calls it first, then writes the set fields in field-number
 * order.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class Location
  extends GeneratedMessageLite
{
  private static final Location defaultInstance = new Location((byte)0);
  /**
   * Flags record which fields were set; an unset latitude still reads as 0.0 but is left out of
   * the encoding.
   */
  private boolean hasCoordSystem;
  private boolean hasLatitude;
  private boolean hasLongitude;
  private boolean hasAccuracy;
  private double latitude_ = 0.0D;
  private double longitude_ = 0.0D;
  private int accuracy_ = 0;
  /**
   * -1 marks the size as not yet computed. getSerializedSize() caches its result here.
   */
  private int memoizedSize = -1;
  private Location.CoordinateSystem coordSystem_;
  
  static
  {
    defaultInstance.initFields();
  }
  
  private Location()
  {
    initFields();
  }
  
  // Used for the default instance; its fields are set in the static block
  private Location(byte unused) {}
  
  Location(char unused)
  {
    this();
  }
  
  /**
   * Only the enum needs a start value, since the numeric fields get theirs from their
   * initializers; WGS84 is what getCoordSystem() returns when the field was never set.
   */
  private void initFields()
  {
    coordSystem_ = Location.CoordinateSystem.WGS84;
  }
  
  public static Builder newBuilder(Location prototype)
  {
    return Builder.create().mergeLocation(prototype);
  }
  
  public static Location getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static boolean isInitialized()
  {
    return true;
  }
  
  public static Builder newBuilder()
  {
    return Builder.create();
  }
  
  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Fields are written in ascending field number, with the same conditions as getSerializedSize().
    if (hasCoordSystem) {
      output.writeEnum(1, coordSystem_.getNumber());
    }
    if (hasLatitude) {
      // Doubles are fixed width: tag byte 17 (field 2, wire type 1) plus 8 bytes, 9 in all,
      // whatever the value.
      output.writeDouble(2, latitude_);
    }
    if (hasLongitude) {
      output.writeDouble(3, longitude_);
    }
    if (hasAccuracy) {
      output.writeInt32(4, accuracy_);
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (hasCoordSystem) {
      size += CodedOutputStream.computeEnumSize(1, coordSystem_.getNumber());
    }
    if (hasLatitude) {
      size += CodedOutputStream.computeDoubleSize(2, latitude_);
    }
    if (hasLongitude) {
      size += CodedOutputStream.computeDoubleSize(3, longitude_);
    }
    if (hasAccuracy) {
      // Int32 uses a varint, so accuracy 50 adds 2 bytes while a negative value is sign-extended
      // to 10 bytes plus the tag. A full message with WGS84 and accuracy 50 totals 2 + 9 + 9 + 2 =
      // 22.
      size += CodedOutputStream.computeInt32Size(4, accuracy_);
    }
    memoizedSize = size;
    return size;
  }
  
  public final boolean hasCoordSystem()
  {
    return hasCoordSystem;
  }
  
  public final Location.CoordinateSystem getCoordSystem()
  {
    return coordSystem_;
  }
  
  public final boolean hasLatitude()
  {
    return hasLatitude;
  }
  
  public final double getLatitude()
  {
    return latitude_;
  }
  
  public final boolean hasLongitude()
  {
    return hasLongitude;
  }
  
  public final double getLongitude()
  {
    return longitude_;
  }
  
  public final boolean hasAccuracy()
  {
    return hasAccuracy;
  }
  
  public final int getAccuracy()
  {
    return accuracy_;
  }
  
  public static final class Builder
  extends GeneratedMessageLite.Builder
  {
    private Location result;
    
    private Builder() {}
    
    // Reads tagged fields from the stream until end of input or an unhandled tag
    @Override
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      while (true)
      {
        // A tag of 0 marks the end of input; each handled tag is fieldNumber * 8 + wireType.
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag == 8)
        {
          // Tag 8 is field 1; for an unknown enum number forNumber() returns null and the value is
          // dropped.
          Location.CoordinateSystem value = Location.CoordinateSystem.forNumber(input.readEnum());
          if (value != null) {
            setCoordSystem(value);
          }
          
        }
        else if (tag == 17)
        {
          // Tag 17 is field 2 as a 64-bit value, and tag 25 below is field 3; each read replaces
          // any earlier value.
          setLatitude(input.readDouble());
        }
        else if (tag == 25)
        {
          setLongitude(input.readDouble());
        }
        else if (tag == 32)
        {
          // Tag 32 is field 4 as a varint.
          setAccuracy(input.readInt32());
        }
        else if (!input.skipField(tag)) {
          // skipField() discards unknown fields and returns false on an end-group tag, which stops
          // parsing.
          break;
        }
      }
      return this;
    }
    
    private static Builder create()
    {
      Builder builder = new Builder();
      // A fresh message per builder, starting with initFields() defaults and no flag set.
      builder.result = new Location((char)0);
      return builder;
    }
    
    public final Builder setLatitude(double value)
    {
      result.hasLatitude = true;
      result.latitude_ = value;
      return this;
    }
    
    public final Builder setAccuracy(int value)
    {
      result.hasAccuracy = true;
      result.accuracy_ = value;
      return this;
    }
    
    public final Builder setCoordSystem(Location.CoordinateSystem value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasCoordSystem = true;
      result.coordSystem_ = value;
      return this;
    }
    
    /**
     * Copies only the fields flagged in other, overwriting this builder's values; the default
     * instance is skipped by reference.
     */
    public final Builder mergeLocation(Location other)
    {
      if (other != Location.getDefaultInstance())
      {
        if (other.hasCoordSystem()) {
          setCoordSystem(other.getCoordSystem());
        }
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasAccuracy()) {
          setAccuracy(other.getAccuracy());
        }
        
      }
      return this;
    }
    
    @Override
    public final GeneratedMessageLite.Builder clone()
    {
      // Builds a new builder from the set fields of the current message, so changes to the clone
      // leave this builder as it is.
      return create().mergeLocation(result);
    }
    
    public final Builder setLongitude(double value)
    {
      result.hasLongitude = true;
      result.longitude_ = value;
      return this;
    }
    
    public final Location build()
    {
      // isInitialized() always returns true, so build() never throws here and returns the same as
      // buildPartial().
      if (result != null && !Location.isInitialized()) {
        throw new UninitializedMessageException();
      }
      return buildPartial();
    }
    
    public final Location buildPartial()
    {
      Location built = result;
      if (built == null) {
        throw new IllegalStateException("build() has already been called on this Builder.");
      }
      // Detaching the message keeps later builder calls from changing the returned object; those
      // calls find a null result instead.
      result = null;
      return built;
    }
  }
  
  public static enum CoordinateSystem
    implements Internal.EnumLite
  {
    /**
     * The second argument is the wire number; the constructor ignores the first.
     */
    WGS84(0, 1),  GCJ02(1, 2),  BD09(2, 3);
    
    private final int value;
    
    static
    {
      new Internal.EnumLiteMap<CoordinateSystem>() {};
    }
    
    private CoordinateSystem(int index, int value)
    {
      this.value = value;
    }
    
    // Wire number of this value
    public final int getNumber()
    {
      return value;
    }
    
    /**
     * Returns null for numbers other than 1 to 3, such as 4, which mergeFrom() treats as an unset
     * field.
     */
    public static CoordinateSystem forNumber(int value)
    {
      switch (value)
      {
      case 1: 
        return WGS84;
      case 2: 
        return GCJ02;
      case 3: 
        return BD09;
      }
      return null;
    }
  }
}
