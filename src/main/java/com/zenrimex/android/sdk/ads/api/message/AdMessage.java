/*
 * Holds an eight-field protobuf lite message and converts it to and from the wire format. Each
 * singular field pairs a value with a has-flag. writeTo and getSerializedSize handle only the
 * flagged fields, plus every element of the two repeated lists, and both go in field-number order
 * 1 to 8. AdMessageBuilder fills a private AdMessage in place, either by reading a
 * CodedInputStream in mergeFrom or by copying its own message in clone. build then hands out that
 * same object and detaches it, so a builder yields at most one message. The static default
 * instance has every flag false and holds only empty values.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdMessage extends GeneratedMessageLite {
   /**
    * Each has-flag records whether its field was set explicitly; a field set to its empty value
    * still counts as present and is still serialized, because writeTo tests the flag and not the
    * value.
    */
   private boolean hasTitle;
   private String title;
   private boolean hasPayload;
   private ByteString payload;
   private boolean hasExtra;
   private AdContent extra;
   private boolean hasUrl;
   private String url;
   /**
    * items carries field 5 and entries field 6; both start as the immutable shared empty list and
    * are swapped for an ArrayList on the first append.
    */
   private List<AdEvent> items;
   private List<AdContent> entries;
   private boolean hasLabel;
   private String label;
   private boolean hasDescription;
   private String description;
   private static final AdMessage defaultInstance;
   /**
    * -1 means the size has not been computed yet; any other value is the cached byte count that
    * getSerializedSize returns.
    */
   private int memoizedSize;

   /**
    * Gives every field a non-null empty value, so getters never return null even while has-flags
    * are false.
    */
   private AdMessage() {
      this.title = "";
      this.payload = ByteString.EMPTY;
      this.extra = AdContent.getDefaultInstance();
      this.url = "";
      this.items = Collections.emptyList();
      this.entries = Collections.emptyList();
      this.label = "";
      this.description = "";
      this.memoizedSize = -1;
   }

   public static AdMessage.AdMessageBuilder newBuilder() {
      return AdMessage.AdMessageBuilder.create();
   }

   public static AdMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasTitle() {
      return this.hasTitle;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean hasPayload() {
      return this.hasPayload;
   }

   public final ByteString getPayload() {
      return this.payload;
   }

   public final boolean hasExtra() {
      return this.hasExtra;
   }

   public final AdContent getExtra() {
      return this.extra;
   }

   public final boolean hasUrl() {
      return this.hasUrl;
   }

   public final String getUrl() {
      return this.url;
   }

   public final boolean hasLabel() {
      return this.hasLabel;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean hasDescription() {
      return this.hasDescription;
   }

   public final String getDescription() {
      return this.description;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Computing the size first caches it on this message and, through computeMessageSize, on
      // nested messages, so the writeMessage calls below reuse those sizes for their length
      // prefixes.
      this.getSerializedSize();
      if(this.hasTitle) {
         output.writeString(1, this.title);
      }

      if(this.hasPayload) {
         output.writeBytes(2, this.payload);
      }

      if(this.hasExtra) {
         output.writeMessage(3, this.extra);
      }

      if(this.hasUrl) {
         output.writeString(4, this.url);
      }

      // Repeated fields emit one tag-plus-message record per element in list order; an empty list
      // writes nothing.
      for(AdEvent element : this.items) {
         output.writeMessage(5, element);
      }

      for(AdContent element1 : this.entries) {
         output.writeMessage(6, element1);
      }

      if(this.hasLabel) {
         output.writeString(7, this.label);
      }

      if(this.hasDescription) {
         output.writeString(8, this.description);
      }
   }

   @Override
   public final int getSerializedSize() {
      // The cached value is returned without rechecking the fields, so it reflects the state at
      // the first call.
      if(this.memoizedSize != -1) {
         return this.memoizedSize;
      } else {
         int size = 0;
         if(this.hasTitle) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for
            // example, a title "abc" under field 1 costs 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeStringSize(1, this.title);
         }

         if(this.hasPayload) {
            size += CodedOutputStream.computeBytesSize(2, this.payload);
         }

         if(this.hasExtra) {
            size += CodedOutputStream.computeMessageSize(3, this.extra);
         }

         if(this.hasUrl) {
            size += CodedOutputStream.computeStringSize(4, this.url);
         }

         for(AdEvent element : this.items) {
            size += CodedOutputStream.computeMessageSize(5, element);
         }

         for(AdContent element1 : this.entries) {
            size += CodedOutputStream.computeMessageSize(6, element1);
         }

         if(this.hasLabel) {
            size += CodedOutputStream.computeStringSize(7, this.label);
         }

         if(this.hasDescription) {
            size += CodedOutputStream.computeStringSize(8, this.description);
         }

         this.memoizedSize = size;
         return size;
      }
   }

   static {
      defaultInstance = new AdMessage();
   }

   public static final class AdMessageBuilder extends GeneratedMessageLite.Builder {
      /**
       * The message under construction; create sets it and build clears it, after which any
       * further build call throws.
       */
      private AdMessage result;

      private AdMessageBuilder() {
      }

      private static AdMessage.AdMessageBuilder create() {
         AdMessage.AdMessageBuilder builder = new AdMessage.AdMessageBuilder();
         builder.result = new AdMessage();
         return builder;
      }

      /**
       * These setters are private, so they are reachable only inside AdMessage, where clone and
       * mergeFrom call them; each rejects null with NullPointerException and sets the matching
       * has-flag.
       */
      private AdMessage.AdMessageBuilder setTitle(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasTitle = true;
            this.result.title = value;
            return this;
         }
      }

      private AdMessage.AdMessageBuilder setPayload(ByteString value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasPayload = true;
            this.result.payload = value;
            return this;
         }
      }

      private AdMessage.AdMessageBuilder setUrl(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasUrl = true;
            this.result.url = value;
            return this;
         }
      }

      private AdMessage.AdMessageBuilder setLabel(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasLabel = true;
            this.result.label = value;
            return this;
         }
      }

      private AdMessage.AdMessageBuilder setDescription(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasDescription = true;
            this.result.description = value;
            return this;
         }
      }

      public final AdMessage build() {
         if(this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
         } else {
            // Wrapping each filled list in an unmodifiable view stops callers from changing the
            // returned message's lists; the shared empty list is left as is, since it is already
            // immutable.
            if(this.result.items != Collections.EMPTY_LIST) {
               this.result.items = Collections.unmodifiableList(this.result.items);
            }

            if(this.result.entries != Collections.EMPTY_LIST) {
               this.result.entries = Collections.unmodifiableList(this.result.entries);
            }

            AdMessage returnMe = this.result;
            // Dropping the reference means this builder can no longer touch the returned message,
            // and a second build call hits the IllegalStateException above.
            this.result = null;
            return returnMe;
         }
      }

      // Copies the current message into a fresh builder.
      @Override
      public final GeneratedMessageLite.Builder clone() {
         AdMessage.AdMessageBuilder builder = create();
         AdMessage other = this.result;
         // Copying from the default instance is skipped because it has no fields set, so the fresh
         // builder comes back empty.
         if(other != AdMessage.getDefaultInstance()) {
            if(other.hasTitle()) {
               builder.setTitle(other.getTitle());
            }

            if(other.hasPayload()) {
               builder.setPayload(other.getPayload());
            }

            if(other.hasExtra()) {
               AdContent otherExtra = other.getExtra();
               // builder was just created, so its extra is never set here and otherExtra is stored
               // as is; the merge branch would matter only if extra already held a non-default
               // value.
               if(builder.result.hasExtra() && builder.result.extra != AdContent.getDefaultInstance()) {
                  otherExtra = AdContent.toBuilder(builder.result.extra).mergeContent(otherExtra).build();
               }

               builder.result.extra = otherExtra;
               builder.result.hasExtra = true;
            }

            if(other.hasUrl()) {
               builder.setUrl(other.getUrl());
            }

            if(!other.items.isEmpty()) {
               // A new ArrayList gives the clone a list of its own, so later appends to the clone
               // leave the source message's list unchanged.
               if(builder.result.items.isEmpty()) {
                  builder.result.items = new ArrayList<>();
               }

               builder.result.items.addAll(other.items);
            }

            if(!other.entries.isEmpty()) {
               if(builder.result.entries.isEmpty()) {
                  builder.result.entries = new ArrayList<>();
               }

               builder.result.entries.addAll(other.entries);
            }

            if(other.hasLabel()) {
               builder.setLabel(other.getLabel());
            }

            if(other.hasDescription()) {
               builder.setDescription(other.getDescription());
            }
         }

         return builder;
      }

      @Override
      public final AdMessage.AdMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Reads tag after tag until readTag returns 0 at end of input. Each tag packs the field
         // number and wire type as number*8+type, so 10 is field 1 length-delimited, 42 is field 5
         // and 66 is field 8.
         while(true) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               return this;
            case 10:
               this.setTitle(input.readString());
               break;
            case 18:
               this.setPayload(input.readBytes());
               break;
            case 26:
               // Seeding the sub-builder with the current extra merges a repeated occurrence of
               // field 3 into the value already read, instead of replacing it.
               AdContent.Builder subBuilder = AdContent.newBuilder();
               if(this.result.hasExtra()) {
                  subBuilder.mergeContent(this.result.getExtra());
               }

               input.readMessage(subBuilder, extensionRegistry);
               AdContent extraValue = subBuilder.build();
               if(extraValue == null) {
                  throw new NullPointerException();
               }

               this.result.hasExtra = true;
               this.result.extra = extraValue;
               break;
            case 34:
               this.setUrl(input.readString());
               break;
            case 42:
               AdEvent.Builder subBuilder2 = AdEvent.newBuilder();
               input.readMessage(subBuilder2, extensionRegistry);
               AdEvent item = subBuilder2.build();
               if(item == null) {
                  throw new NullPointerException();
               }

               // The first item replaces the immutable shared empty list with an ArrayList; later
               // items append to it, which keeps the wire order.
               if(this.result.items.isEmpty()) {
                  this.result.items = new ArrayList<>();
               }

               this.result.items.add(item);
               break;
            case 50:
               AdContent.Builder subBuilder3 = AdContent.newBuilder();
               input.readMessage(subBuilder3, extensionRegistry);
               AdContent entry = subBuilder3.build();
               if(entry == null) {
                  throw new NullPointerException();
               }

               if(this.result.entries.isEmpty()) {
                  this.result.entries = new ArrayList<>();
               }

               this.result.entries.add(entry);
               break;
            case 58:
               this.setLabel(input.readString());
               break;
            case 66:
               this.setDescription(input.readString());
               break;
            default:
               // Unknown fields are skipped and not kept, so they are lost if the message is
               // written again; skipField returns false on an end-group tag, which ends the loop.
               if(!input.skipField(tag)) {
                  return this;
               }
            }
         }
      }
   }
}
