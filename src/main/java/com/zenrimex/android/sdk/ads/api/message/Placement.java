/*
 * Holds a four-field protobuf lite message made of three strings and one nested MediaSize, each
 * with a has-flag that decides whether writeTo and getSerializedSize include it. PlacementBuilder
 * fills a private Placement in place, either from a CodedInputStream or from another Placement
 * through mergeFrom(Placement), which newBuilderFrom and clone both use. Later string values
 * overwrite earlier ones, while an incoming MediaSize can be merged into the one already held.
 * build and buildPartial hand out the message once, and any later call throws.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class Placement extends GeneratedMessageLite {
   private boolean hasName;
   private String name;
   private boolean hasKey;
   private String key;
   private boolean hasSettings;
   private MediaSize settings;
   private boolean hasLabel;
   private String label;
   private static final Placement defaultInstance;
   private int memoizedSize;

   /**
    * Every field starts with a non-null empty value, so getters never return null while has-flags
    * are false.
    */
   private Placement() {
      this.name = "";
      this.key = "";
      this.settings = MediaSize.getDefaultInstance();
      this.label = "";
      this.memoizedSize = -1;
   }

   public static Placement.PlacementBuilder newBuilder() {
      return Placement.PlacementBuilder.create();
   }

   public static Placement.PlacementBuilder newBuilderFrom(Placement source) {
      return Placement.PlacementBuilder.create().mergeFrom(source);
   }

   public static Placement getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasName() {
      return this.hasName;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean hasKey() {
      return this.hasKey;
   }

   public final String getKey() {
      return this.key;
   }

   public final boolean hasSettings() {
      return this.hasSettings;
   }

   public final MediaSize getSettings() {
      return this.settings;
   }

   public final boolean hasLabel() {
      return this.hasLabel;
   }

   public final String getLabel() {
      return this.label;
   }

   /**
    * Constantly true, so build never throws UninitializedMessageException.
    */
   public static boolean isInitialized() {
      return true;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Caches this message's size, and through computeMessageSize the nested MediaSize size,
      // before writeMessage needs it for the length prefix.
      this.getSerializedSize();
      if(this.hasName) {
         output.writeString(1, this.name);
      }

      if(this.hasKey) {
         output.writeString(2, this.key);
      }

      if(this.hasSettings) {
         output.writeMessage(3, this.settings);
      }

      if(this.hasLabel) {
         output.writeString(4, this.label);
      }

   }

   @Override
   public final int getSerializedSize() {
      if(this.memoizedSize != -1) {
         return this.memoizedSize;
      } else {
         int size = 0;
         if(this.hasName) {
            size += CodedOutputStream.computeStringSize(1, this.name);
         }

         if(this.hasKey) {
            size += CodedOutputStream.computeStringSize(2, this.key);
         }

         if(this.hasSettings) {
            // computeMessageSize counts the tag, the nested message's length prefix and its bytes.
            size += CodedOutputStream.computeMessageSize(3, this.settings);
         }

         if(this.hasLabel) {
            size += CodedOutputStream.computeStringSize(4, this.label);
         }

         this.memoizedSize = size;
         return size;
      }
   }

   static {
      defaultInstance = new Placement();
   }

   public static final class PlacementBuilder extends GeneratedMessageLite.Builder {
      /**
       * The message under construction; buildPartial nulls it, so each builder produces a single
       * Placement.
       */
      private Placement result;

      private PlacementBuilder() {
      }

      private static Placement.PlacementBuilder create() {
         Placement.PlacementBuilder builder = new Placement.PlacementBuilder();
         builder.result = new Placement();
         return builder;
      }

      public final Placement.PlacementBuilder setName(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasName = true;
            this.result.name = value;
            return this;
         }
      }

      /**
       * setKey is private, so a key can be set only by merging another Placement or by reading
       * field 2 from a stream.
       */
      private Placement.PlacementBuilder setKey(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasKey = true;
            this.result.key = value;
            return this;
         }
      }

      /**
       * Stores whatever the given MediaSize builder's build returns and marks settings present.
       */
      public final Placement.PlacementBuilder setSettings(MediaSize.MediaSizeBuilder builderForValue) {
         this.result.hasSettings = true;
         this.result.settings = builderForValue.build();
         return this;
      }

      public final Placement.PlacementBuilder setLabel(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasLabel = true;
            this.result.label = value;
            return this;
         }
      }

      public final Placement build() {
         // When result is null the check short-circuits, so buildPartial reports the already-built
         // state with IllegalStateException.
         if(this.result != null && !Placement.isInitialized()) {
            throw new UninitializedMessageException();
         } else {
            return this.buildPartial();
         }
      }

      public final Placement buildPartial() {
         if(this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
         } else {
            // Placement has no repeated field, so there is nothing to wrap before the message is
            // detached.
            Placement returnMe = this.result;
            this.result = null;
            return returnMe;
         }
      }

      @Override
      public final GeneratedMessageLite.Builder clone() {
         // Copies the current message into a new builder through mergeFrom; this builder keeps its
         // own result.
         return Placement.PlacementBuilder.create().mergeFrom(this.result);
      }

      public final Placement.PlacementBuilder mergeFrom(Placement other) {
         // Merging the default instance changes nothing, since none of its flags are set.
         if(other != Placement.getDefaultInstance()) {
            if(other.hasName()) {
               this.setName(other.getName());
            }

            if(other.hasKey()) {
               this.setKey(other.getKey());
            }

            if(other.hasSettings()) {
               MediaSize otherSettings = other.getSettings();
               // The current settings are merged with the incoming ones only when they are set and
               // are not the shared default; otherwise the incoming MediaSize replaces them.
               if(this.result.hasSettings() && this.result.settings != MediaSize.getDefaultInstance()) {
                  otherSettings = MediaSize.toBuilder(this.result.settings).mergeFrom(otherSettings).buildPartial();
               }

               this.result.settings = otherSettings;
               this.result.hasSettings = true;
            }

            if(other.hasLabel()) {
               this.setLabel(other.getLabel());
            }
         }

         return this;
      }

      @Override
      public final Placement.PlacementBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Reads tags until readTag returns 0 at end of input; 10, 18, 26 and 34 are fields 1 to
         // 4, each length-delimited.
         while(true) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               return this;
            case 10:
               this.setName(input.readString());
               break;
            case 18:
               this.setKey(input.readString());
               break;
            case 26:
               MediaSize.MediaSizeBuilder subBuilder = MediaSize.newBuilder();
               // Seeding with the current settings merges repeated occurrences of field 3, instead
               // of keeping only the last one.
               if(this.result.hasSettings()) {
                  subBuilder.mergeFrom(this.result.getSettings());
               }

               input.readMessage(subBuilder, extensionRegistry);
               MediaSize settingsValue = subBuilder.buildPartial();
               if(settingsValue == null) {
                  throw new NullPointerException();
               }

               this.result.hasSettings = true;
               this.result.settings = settingsValue;
               break;
            case 34:
               this.setLabel(input.readString());
               break;
            default:
               // Unknown fields are skipped and dropped; a false result from skipField on an
               // end-group tag ends parsing.
               if(!input.skipField(tag)) {
                  return this;
               }
            }
         }
      }
   }
}
