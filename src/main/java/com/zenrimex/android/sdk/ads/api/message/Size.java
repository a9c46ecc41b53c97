package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.GeneratedMessageLite;

public final class Size extends GeneratedMessageLite {
  // Use Size.newBuilder() to construct.
  private Size() {}
  // Used only for the default instance.
  private Size(byte noInit) {}
  /**
   * Size has no enum or message fields, so unlike AdContent its default instance needs no further
   * setup. Every field is 0 with its has-flag false.
   */
  private static final Size defaultInstance = new Size((byte) 0);
  public static Size getDefaultInstance() {
    return defaultInstance;
  }
  
  // optional int32 width = 1;
  private boolean hasWidth;
  private int width_ = 0;
  public boolean hasWidth() { return hasWidth; }
  public int getWidth() { return width_; }
  
  // optional int32 height = 2;
  private boolean hasHeight;
  private int height_ = 0;
  public boolean hasHeight() { return hasHeight; }
  public int getHeight() { return height_; }
  
  // Serializes the message to the stream.
  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fills memoizedSerializedSize first. Width then height are written under the same has-checks
    // that getSerializedSize() counts, so the cached size and the output agree.
    getSerializedSize();
    if (hasWidth()) {
      output.writeInt32(1, getWidth());
    }
    if (hasHeight()) {
      output.writeInt32(2, getHeight());
    }
  }
  
  /**
   * -1 means not yet computed. The size is cached on the first call and never reset.
   */
  private int memoizedSerializedSize = -1;
  // Computes the serialized size once and caches it.
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (hasWidth()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(1, getWidth());
    }
    if (hasHeight()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, getHeight());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public static Builder newBuilder() { return Builder.create(); }
  public static Builder toBuilder(Size prototype) {
    return newBuilder().mergeContent(prototype);
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder {
    private Builder() {}
    
    private Size result;
    
    private static Builder create() {
      Builder builder = new Builder();
      builder.result = new Size();
      return builder;
    }
    
    // Returns a new builder holding a copy of this builder's content.
    @Override
    public final GeneratedMessageLite.Builder clone() {
      // Must be called before build(), since build() sets result to null.
      return create().mergeContent(result);
    }
    
    public final Size build() {
      if (result == null) {
        throw new IllegalStateException(
          "build() has already been called on this Builder.");
      }
      // Nulling result makes the builder single-use, so a second build() throws
      // IllegalStateException.
      Size returnMe = result;
      result = null;
      return returnMe;
    }
    
    // Reads fields from the stream into this builder.
    @Override
    public final Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        // Each tag is the field number shifted left three bits, OR'd with the varint wire type 0:
        // width is 1<<3|0 = 8 and height is 2<<3|0 = 16. A tag of 0 ends the message. Unlisted
        // tags go to input.skipField, and the read stops when it returns false.
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!input.skipField(tag)) {
              return this;
            }
            break;
          }
          case 8: {
            setWidth(input.readInt32());
            break;
          }
          case 16: {
            setHeight(input.readInt32());
            break;
          }
        }
      }
    }
    
    public final Builder mergeContent(Size other) {
      // The default instance has both has-flags false, so merging it is skipped. Otherwise only
      // the set fields of other overwrite this builder's.
      if (other != Size.getDefaultInstance()) {
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
      }
      return this;
    }
    
    // optional int32 width = 1;
    private Builder setWidth(int value) {
      // Any int, including 0, sets the has-flag. An explicit 0 width is therefore written, while
      // an unset one is not.
      result.hasWidth = true;
      result.width_ = value;
      return this;
    }
    
    // optional int32 height = 2;
    private Builder setHeight(int value) {
      result.hasHeight = true;
      result.height_ = value;
      return this;
    }
  }
}
