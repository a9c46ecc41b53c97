/*
 * Holds one ad content message for the protobuf lite runtime: seventeen numbered fields, four of
 * them repeated lists, one a nested Size message, and the rest single values that each carry a
 * has-flag. A message is filled only through its Builder. There, mergeFrom decodes tagged fields
 * from a CodedInputStream, and mergeContent copies the set fields of another instance; both write
 * into the one result object that build() returns. getSerializedSize() sums the encoded length of
 * every set field and caches it, and writeTo() emits the same fields in field-number order.
 * Unknown tags are skipped, and unknown enum numbers leave their field unset.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Each has-flag becomes true only when a builder setter, mergeFrom or mergeContent assigns its
 * field; while a flag is false its getter returns the default value and the field is neither
 * counted nor written.
 */
public final class AdContent extends GeneratedMessageLite {
  /**
   * Used by Builder.create(). initFields gives type_, interaction_ and size_ non-null defaults,
   * which their field declarations leave null.
   */
  private AdContent() {
    initFields();
  }
  // Leaves the fields uninitialized; used only for the default instance.
  private AdContent(byte noInit) {}
  /**
   * Built with the constructor that skips initFields. Its three object-typed defaults are filled
   * by the static block at the end of the class. mergeContent compares against this exact instance
   * by identity.
   */
  private static final AdContent defaultInstance = new AdContent((byte) 0);
  public static AdContent getDefaultInstance() {
    return defaultInstance;
  }
  
  /**
   * getNumber() returns the second constructor argument, which here equals each constant's
   * position, 0 to 4.
   */
  public static enum ContentType
      implements com.google.protobuf.Internal.EnumLite {
    NO_TYPE(0, 0),
    TEXT(1, 1),
    IMAGE(2, 2),
    TEXT_ICON(3, 3),
    VIDEO(4, 4),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Any number outside 0 to 4, for example 7, gives null. mergeFrom uses that null to drop the
     * value.
     */
    public static ContentType forNumber(int value) {
      switch (value) {
        case 0: return NO_TYPE;
        case 1: return TEXT;
        case 2: return IMAGE;
        case 3: return TEXT_ICON;
        case 4: return VIDEO;
        default: return null;
      }
    }
    
    static {
      new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
            public ContentType findValueByNumber(int number) {
              return ContentType.forNumber(number);
            }
          };
    }
    
    private final int value;
    
    private ContentType(int index, int value) {
      this.value = value;
    }
  }
  
  /**
   * getNumber() returns the second constructor argument, 0 to 2 in declaration order.
   */
  public static enum InteractionType
      implements com.google.protobuf.Internal.EnumLite {
    NO_INTERACTION(0, 0),
    SURFING(1, 1),
    DOWNLOAD(2, 2),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Any number outside 0 to 2 gives null, which mergeFrom treats as an unknown value and
     * ignores.
     */
    public static InteractionType forNumber(int value) {
      switch (value) {
        case 0: return NO_INTERACTION;
        case 1: return SURFING;
        case 2: return DOWNLOAD;
        default: return null;
      }
    }
    
    static {
      new com.google.protobuf.Internal.EnumLiteMap<InteractionType>() {
            public InteractionType findValueByNumber(int number) {
              return InteractionType.forNumber(number);
            }
          };
    }
    
    private final int value;
    
    private InteractionType(int index, int value) {
      this.value = value;
    }
  }
  
  // optional .AdContent.ContentType type = 1;
  private boolean hasType;
  /**
   * Null until initFields runs. The separate hasType flag tells an explicitly set NO_TYPE, which
   * is still serialized, from a field that was never set.
   */
  private ContentType type_;
  public boolean hasType() { return hasType; }
  public ContentType getType() { return type_; }
  
  // optional .AdContent.InteractionType interaction = 2;
  private boolean hasInteraction;
  private InteractionType interaction_;
  public boolean hasInteraction() { return hasInteraction; }
  public InteractionType getInteraction() { return interaction_; }
  
  // repeated string labels = 3;
  private java.util.List<java.lang.String> labels_ =
    java.util.Collections.emptyList();
  /**
   * Returns the stored list itself. After build() it is either an unmodifiable wrapper or the
   * immutable shared empty list.
   */
  public java.util.List<java.lang.String> getLabelsList() {
    return labels_;
  }
  
  // optional string title = 4;
  private boolean hasTitle;
  private java.lang.String title_ = "";
  public boolean hasTitle() { return hasTitle; }
  public java.lang.String getTitle() { return title_; }
  
  // optional bytes icon = 5;
  private boolean hasIcon;
  /**
   * Starts as ByteString.EMPTY, so getIcon() never returns null even while hasIcon() is false.
   */
  private com.google.protobuf.ByteString icon_ = com.google.protobuf.ByteString.EMPTY;
  public boolean hasIcon() { return hasIcon; }
  public com.google.protobuf.ByteString getIcon() { return icon_; }
  
  // repeated bytes images = 6;
  private java.util.List<com.google.protobuf.ByteString> images_ =
    java.util.Collections.emptyList();
  /**
   * Throws IndexOutOfBoundsException for an index outside the list, including any index while the
   * list is empty.
   */
  public com.google.protobuf.ByteString getImages(int index) {
    return images_.get(index);
  }
  
  // repeated string urls = 7;
  private java.util.List<java.lang.String> urls_ =
    java.util.Collections.emptyList();
  public java.lang.String getUrls(int index) {
    return urls_.get(index);
  }
  
  // repeated string names = 8;
  private java.util.List<java.lang.String> names_ =
    java.util.Collections.emptyList();
  public int getNamesCount() { return names_.size(); }
  public java.lang.String getNames(int index) {
    return names_.get(index);
  }
  
  // optional string description = 9;
  private boolean hasDescription;
  private java.lang.String description_ = "";
  public boolean hasDescription() { return hasDescription; }
  public java.lang.String getDescription() { return description_; }
  
  // optional int32 priority = 10;
  private boolean hasPriority;
  /**
   * Defaults to 0. hasPriority separates an explicit 0 from an unset field, and only set values
   * are counted and written.
   */
  private int priority_ = 0;
  public boolean hasPriority() { return hasPriority; }
  public int getPriority() { return priority_; }
  
  // optional string name = 11;
  private boolean hasName;
  private java.lang.String name_ = "";
  public boolean hasName() { return hasName; }
  public java.lang.String getName() { return name_; }
  
  // optional int32 duration = 12;
  private boolean hasDuration;
  private int duration_ = 0;
  public boolean hasDuration() { return hasDuration; }
  public int getDuration() { return duration_; }
  
  // optional .Size size = 13;
  private boolean hasSize;
  /**
   * Null until initFields sets it to Size's default instance. mergeContent tests against that
   * instance to choose between replacing and merging field by field.
   */
  private com.zenrimex.android.sdk.ads.api.message.Size size_;
  public boolean hasSize() { return hasSize; }
  public com.zenrimex.android.sdk.ads.api.message.Size getSize() { return size_; }
  
  // optional int32 position = 14;
  private boolean hasPosition;
  private int position_ = 0;
  public boolean hasPosition() { return hasPosition; }
  public int getPosition() { return position_; }
  
  // optional int32 index = 15;
  private boolean hasIndex;
  private int index_ = 0;
  public boolean hasIndex() { return hasIndex; }
  public int getIndex() { return index_; }
  
  // optional string url = 16;
  private boolean hasUrl;
  private java.lang.String url_ = "";
  public boolean hasUrl() { return hasUrl; }
  public java.lang.String getUrl() { return url_; }
  
  // optional string link = 17;
  private boolean hasLink;
  private java.lang.String link_ = "";
  public boolean hasLink() { return hasLink; }
  public java.lang.String getLink() { return link_; }
  
  /**
   * Sets only the three object-typed fields that have no declared initial value; the others
   * already start at 0, "" or an empty list. Reached through the no-argument constructor and, for
   * the default instance, through the static block.
   */
  private void initFields() {
    type_ = ContentType.NO_TYPE;
    interaction_ = InteractionType.NO_INTERACTION;
    size_ = com.zenrimex.android.sdk.ads.api.message.Size.getDefaultInstance();
  }
  
  // Serializes the message to the stream.
  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fills memoizedSerializedSize before any bytes are written. Fields go out in field-number
    // order 1 to 17, under the same has-checks and lists that getSerializedSize() counts, so the cached size
    // matches what is written.
    getSerializedSize();
    if (hasType()) {
      output.writeEnum(1, getType().getNumber());
    }
    if (hasInteraction()) {
      output.writeEnum(2, getInteraction().getNumber());
    }
    // Repeated values go out one tag per element, not packed, which matches the one tag byte per
    // element that getSerializedSize() counts.
    for (java.lang.String element : getLabelsList()) {
      output.writeString(3, element);
    }
    if (hasTitle()) {
      output.writeString(4, getTitle());
    }
    if (hasIcon()) {
      output.writeBytes(5, getIcon());
    }
    for (com.google.protobuf.ByteString element : images_) {
      output.writeBytes(6, element);
    }
    for (java.lang.String element : urls_) {
      output.writeString(7, element);
    }
    for (java.lang.String element : names_) {
      output.writeString(8, element);
    }
    if (hasDescription()) {
      output.writeString(9, getDescription());
    }
    if (hasPriority()) {
      output.writeInt32(10, getPriority());
    }
    if (hasName()) {
      output.writeString(11, getName());
    }
    if (hasDuration()) {
      output.writeInt32(12, getDuration());
    }
    if (hasSize()) {
      output.writeMessage(13, getSize());
    }
    if (hasPosition()) {
      output.writeInt32(14, getPosition());
    }
    if (hasIndex()) {
      output.writeInt32(15, getIndex());
    }
    if (hasUrl()) {
      output.writeString(16, getUrl());
    }
    if (hasLink()) {
      output.writeString(17, getLink());
    }
  }
  
  /**
   * -1 means not yet computed. A real size is 0 or more, so the two never collide.
   */
  private int memoizedSerializedSize = -1;
  // Computes the serialized size once and caches it.
  @Override
  public final int getSerializedSize() {
    // Once cached, the value is returned without reading the fields again, so it reflects the
    // fields as they were at the first call.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    // Enums are counted by their number. An explicitly set NO_TYPE still costs 2 bytes: tag 8 plus
    // the one-byte varint 0.
    if (hasType()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, getType().getNumber());
    }
    if (hasInteraction()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(2, getInteraction().getNumber());
    }
    {
      int dataSize = 0;
      for (java.lang.String element : getLabelsList()) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(element);
      }
      size += dataSize;
      // Each repeated field here has number 3, 6, 7 or 8, and its tag (number<<3|2, at most 66)
      // fits in one varint byte, so each element adds exactly 1. Example: labels ["ab","c"] give
      // data 3+2 = 5 plus 2 tag bytes = 7.
      size += 1 * getLabelsList().size();
    }
    if (hasTitle()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getTitle());
    }
    if (hasIcon()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(5, getIcon());
    }
    {
      int dataSize = 0;
      for (com.google.protobuf.ByteString element : images_) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(element);
      }
      size += dataSize;
      size += 1 * images_.size();
    }
    {
      int dataSize = 0;
      for (java.lang.String element : urls_) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(element);
      }
      size += dataSize;
      size += 1 * urls_.size();
    }
    {
      int dataSize = 0;
      for (java.lang.String element : names_) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(element);
      }
      size += dataSize;
      size += 1 * names_.size();
    }
    if (hasDescription()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(9, getDescription());
    }
    if (hasPriority()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(10, getPriority());
    }
    if (hasName()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(11, getName());
    }
    if (hasDuration()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(12, getDuration());
    }
    if (hasSize()) {
      // computeMessageSize adds the nested Size's own getSerializedSize(), which also caches that
      // size inside the Size, plus a length prefix and the tag.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(13, getSize());
    }
    if (hasPosition()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(14, getPosition());
    }
    if (hasIndex()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(15, getIndex());
    }
    // Field 16's tag is 16<<3|2 = 130, which exceeds 127 and takes two varint bytes, so url and
    // link each pay one more tag byte than fields 1 to 15.
    if (hasUrl()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(16, getUrl());
    }
    if (hasLink()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(17, getLink());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public static Builder newBuilder() { return Builder.create(); }
  /**
   * Copies the prototype's set fields through mergeContent. Repeated values land in new
   * ArrayLists, so later merges into this builder leave the prototype's lists untouched.
   */
  public static Builder toBuilder(AdContent prototype) {
    return newBuilder().mergeContent(prototype);
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder {
    private Builder() {}
    
    /**
     * The message being filled in place; every setter writes straight into its fields. It becomes
     * null after build().
     */
    private com.zenrimex.android.sdk.ads.api.message.AdContent result;
    
    private static Builder create() {
      Builder builder = new Builder();
      builder.result = new com.zenrimex.android.sdk.ads.api.message.AdContent();
      return builder;
    }
    
    // Returns a new builder holding a copy of this builder's content.
    @Override
    public final GeneratedMessageLite.Builder clone() {
      return create().mergeContent(result);
    }
    
    /**
     * Returns result itself rather than a copy, then nulls it so the builder can no longer change
     * the returned message; a second call throws IllegalStateException.
     */
    public final com.zenrimex.android.sdk.ads.api.message.AdContent build() {
      if (result == null) {
        throw new IllegalStateException(
          "build() has already been called on this Builder.");
      }
      // Only lists the builder replaced with its own ArrayList are wrapped. The shared list that
      // Collections.emptyList() returns is EMPTY_LIST, is already immutable, and is kept as it is.
      if (result.labels_ != java.util.Collections.EMPTY_LIST) {
        result.labels_ =
          java.util.Collections.unmodifiableList(result.labels_);
      }
      if (result.images_ != java.util.Collections.EMPTY_LIST) {
        result.images_ =
          java.util.Collections.unmodifiableList(result.images_);
      }
      if (result.urls_ != java.util.Collections.EMPTY_LIST) {
        result.urls_ =
          java.util.Collections.unmodifiableList(result.urls_);
      }
      if (result.names_ != java.util.Collections.EMPTY_LIST) {
        result.names_ =
          java.util.Collections.unmodifiableList(result.names_);
      }
      com.zenrimex.android.sdk.ads.api.message.AdContent returnMe = result;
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
        // CodedInputStream.readTag() returns 0 at end of input, which ends the loop through case
        // 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unlisted tags, including ones for field numbers this class does not know, go to
            // input.skipField. The read stops when it returns false.
            if (!input.skipField(tag)) {
              return this;
            }
            break;
          }
          // A tag is the field number shifted left three bits, OR'd with the wire type: 8 is field
          // 1 as a varint, 26 is field 3 length-delimited, 106 is field 13, and 130 is field 16. A
          // known number sent with another wire type, for example tag 10 for field 1, falls to
          // default and is skipped.
          case 8: {
            int rawValue = input.readEnum();
            // An unknown number such as 9 maps to null. The value is dropped, and hasType and
            // type_ keep whatever they held before.
            com.zenrimex.android.sdk.ads.api.message.AdContent.ContentType value = com.zenrimex.android.sdk.ads.api.message.AdContent.ContentType.forNumber(rawValue);
            if (value != null) {
              setType(value);
            }
            break;
          }
          case 16: {
            int rawValue = input.readEnum();
            com.zenrimex.android.sdk.ads.api.message.AdContent.InteractionType value = com.zenrimex.android.sdk.ads.api.message.AdContent.InteractionType.forNumber(rawValue);
            if (value != null) {
              setInteraction(value);
            }
            break;
          }
          case 26: {
            java.lang.String value = input.readString();
            if (value == null) {
              throw new NullPointerException();
            }
            // Collections.emptyList() rejects add, so the first element swaps in a new ArrayList.
            // Later elements append in stream order, so repeated tags add to the list instead of
            // replacing it.
            if (result.labels_.isEmpty()) {
              result.labels_ = new java.util.ArrayList<String>();
            }
            result.labels_.add(value);
            break;
          }
          case 34: {
            // Singular fields are overwritten, so when a tag appears more than once the last
            // occurrence wins.
            setTitle(input.readString());
            break;
          }
          case 42: {
            setIcon(input.readBytes());
            break;
          }
          case 50: {
            com.google.protobuf.ByteString value = input.readBytes();
            if (value == null) {
              throw new NullPointerException();
            }
            // Same lazy swap as for labels; each field-6 record appends one ByteString.
            if (result.images_.isEmpty()) {
              result.images_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
            }
            result.images_.add(value);
            break;
          }
          case 58: {
            java.lang.String value = input.readString();
            if (value == null) {
              throw new NullPointerException();
            }
            if (result.urls_.isEmpty()) {
              result.urls_ = new java.util.ArrayList<String>();
            }
            result.urls_.add(value);
            break;
          }
          case 66: {
            java.lang.String value = input.readString();
            if (value == null) {
              throw new NullPointerException();
            }
            if (result.names_.isEmpty()) {
              result.names_ = new java.util.ArrayList<String>();
            }
            result.names_.add(value);
            break;
          }
          case 74: {
            setDescription(input.readString());
            break;
          }
          case 80: {
            setPriority(input.readInt32());
            break;
          }
          case 90: {
            setName(input.readString());
            break;
          }
          case 96: {
            setDuration(input.readInt32());
            break;
          }
          case 106: {
            // Starts from the existing size when one is set, so a second field-13 record merges
            // into the first instead of replacing it. Example: width 10, then a record holding
            // only height 20, gives width 10 and height 20.
            com.zenrimex.android.sdk.ads.api.message.Size.Builder subBuilder = com.zenrimex.android.sdk.ads.api.message.Size.newBuilder();
            if (result.hasSize()) {
              subBuilder.mergeContent(result.getSize());
            }
            input.readMessage(subBuilder, extensionRegistry);
            com.zenrimex.android.sdk.ads.api.message.Size value = subBuilder.build();
            if (value == null) {
              throw new NullPointerException();
            }
            result.hasSize = true;
            result.size_ = value;
            break;
          }
          case 112: {
            setPosition(input.readInt32());
            break;
          }
          case 120: {
            setIndex(input.readInt32());
            break;
          }
          case 130: {
            setUrl(input.readString());
            break;
          }
          case 138: {
            setLink(input.readString());
            break;
          }
        }
      }
    }
    
    /**
     * The identity check against the default instance skips the whole merge, since no field of
     * that instance is set. Singular fields set in other overwrite this builder's values, repeated
     * lists are appended after the existing elements, and size is merged field by field.
     */
    public final Builder mergeContent(com.zenrimex.android.sdk.ads.api.message.AdContent other) {
      if (other != com.zenrimex.android.sdk.ads.api.message.AdContent.getDefaultInstance()) {
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasInteraction()) {
          setInteraction(other.getInteraction());
        }
        // Example: result labels [a] merged with other labels [b, c] gives [a, b, c]. Duplicates
        // are kept.
        if (!other.labels_.isEmpty()) {
          if (result.labels_.isEmpty()) {
            result.labels_ = new java.util.ArrayList<String>();
          }
          result.labels_.addAll(other.labels_);
        }
        if (other.hasTitle()) {
          setTitle(other.getTitle());
        }
        if (other.hasIcon()) {
          setIcon(other.getIcon());
        }
        if (!other.images_.isEmpty()) {
          if (result.images_.isEmpty()) {
            result.images_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
          }
          result.images_.addAll(other.images_);
        }
        if (!other.urls_.isEmpty()) {
          if (result.urls_.isEmpty()) {
            result.urls_ = new java.util.ArrayList<String>();
          }
          result.urls_.addAll(other.urls_);
        }
        if (!other.names_.isEmpty()) {
          if (result.names_.isEmpty()) {
            result.names_ = new java.util.ArrayList<String>();
          }
          result.names_.addAll(other.names_);
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (other.hasPriority()) {
          setPriority(other.getPriority());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasDuration()) {
          setDuration(other.getDuration());
        }
        if (other.hasSize()) {
          com.zenrimex.android.sdk.ads.api.message.Size value = other.getSize();
          // Merges field by field only when this builder already holds a non-default size.
          // Otherwise other's Size instance is stored as it is, and the two messages then share
          // it. toBuilder copies the old size into a new Size, so the existing instance is never
          // modified.
          if (result.hasSize() &&
              result.size_ != com.zenrimex.android.sdk.ads.api.message.Size.getDefaultInstance()) {
            value =
              com.zenrimex.android.sdk.ads.api.message.Size.toBuilder(result.size_).mergeContent(value).build();
          }
          result.size_ = value;
          result.hasSize = true;
        }
        if (other.hasPosition()) {
          setPosition(other.getPosition());
        }
        if (other.hasIndex()) {
          setIndex(other.getIndex());
        }
        if (other.hasUrl()) {
          setUrl(other.getUrl());
        }
        if (other.hasLink()) {
          setLink(other.getLink());
        }
      }
      return this;
    }
    
    // optional .AdContent.ContentType type = 1;
    private Builder setType(com.zenrimex.android.sdk.ads.api.message.AdContent.ContentType value) {
      // The setters are private, so fields change only through mergeFrom and mergeContent. Each
      // one sets the has-flag together with the value, and those taking objects reject null with
      // NullPointerException.
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasType = true;
      result.type_ = value;
      return this;
    }
    
    // optional .AdContent.InteractionType interaction = 2;
    private Builder setInteraction(com.zenrimex.android.sdk.ads.api.message.AdContent.InteractionType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasInteraction = true;
      result.interaction_ = value;
      return this;
    }
    
    // optional string title = 4;
    private Builder setTitle(java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasTitle = true;
      result.title_ = value;
      return this;
    }
    
    // optional bytes icon = 5;
    private Builder setIcon(com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasIcon = true;
      result.icon_ = value;
      return this;
    }
    
    // optional string description = 9;
    private Builder setDescription(java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasDescription = true;
      result.description_ = value;
      return this;
    }
    
    // optional int32 priority = 10;
    private Builder setPriority(int value) {
      // No range check is made on any int. A negative priority is sign-extended to a 10-byte
      // varint, so with its one-byte tag 80 it costs 11 bytes when serialized.
      result.hasPriority = true;
      result.priority_ = value;
      return this;
    }
    
    // optional string name = 11;
    private Builder setName(java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasName = true;
      result.name_ = value;
      return this;
    }
    
    // optional int32 duration = 12;
    private Builder setDuration(int value) {
      result.hasDuration = true;
      result.duration_ = value;
      return this;
    }
    
    // optional int32 position = 14;
    private Builder setPosition(int value) {
      result.hasPosition = true;
      result.position_ = value;
      return this;
    }
    
    // optional int32 index = 15;
    private Builder setIndex(int value) {
      result.hasIndex = true;
      result.index_ = value;
      return this;
    }
    
    // optional string url = 16;
    private Builder setUrl(java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasUrl = true;
      result.url_ = value;
      return this;
    }
    
    // optional string link = 17;
    private Builder setLink(java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasLink = true;
      result.link_ = value;
      return this;
    }
  }
  
  static {
    // Static initializers run in textual order, so this runs after defaultInstance exists. It
    // fills type_, interaction_ and size_, and the default instance's getters then return NO_TYPE,
    // NO_INTERACTION and Size's default instead of null.
    defaultInstance.initFields();
  }
}
