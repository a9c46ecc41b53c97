/*
 * Holds a five-field protobuf lite message: a name, a nested Size, a repeated list of byte
 * strings, a nested CreativeReport and a note. writeTo and getSerializedSize handle only the
 * fields whose has-flag is set, plus each token. EnvelopeBuilder fills a private Envelope in
 * place, either from another Envelope or from a CodedInputStream. During a merge, strings are
 * overwritten and tokens are appended, while nested messages can be merged into the value already
 * held. isInitialized is constantly true, so build succeeds once and then detaches the message,
 * and any further build throws.
 */
package com.zenrimex.android.sdk.ads.api.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Envelope extends GeneratedMessageLite {
   private boolean hasName;
   private String name;
   private boolean hasHeader;
   private Size header;
   private List<ByteString> tokens;
   private boolean hasSettings;
   private CreativeReport settings;
   private boolean hasNote;
   private String note;
   private static final Envelope defaultInstance;
   private int memoizedSize;

   /**
    * Strings and tokens get empty values here and initFields supplies the default nested messages,
    * so no getter returns null.
    */
   private Envelope() {
      this.name = "";
      this.tokens = Collections.emptyList();
      this.note = "";
      this.memoizedSize = -1;
      this.initFields();
   }

   private void initFields() {
      this.header = Size.getDefaultInstance();
      this.settings = CreativeReport.getDefaultInstance();
   }

   public static Envelope.EnvelopeBuilder newBuilder() {
      return Envelope.EnvelopeBuilder.create();
   }

   public static Envelope.EnvelopeBuilder newBuilderFrom(Envelope source) {
      return Envelope.EnvelopeBuilder.create().mergeFrom(source);
   }

   public static Envelope getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasName() {
      return this.hasName;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean hasHeader() {
      return this.hasHeader;
   }

   public final Size getHeader() {
      return this.header;
   }

   public final boolean hasSettings() {
      return this.hasSettings;
   }

   public final CreativeReport getSettings() {
      return this.settings;
   }

   public final boolean hasNote() {
      return this.hasNote;
   }

   public final String getNote() {
      return this.note;
   }

   /**
    * Constantly true, so build never throws UninitializedMessageException.
    */
   public static boolean isInitialized() {
      return true;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Fills the size cache on this message and its nested messages before writing, because
      // writeMessage needs their sizes for the length prefixes.
      this.getSerializedSize();
      if(this.hasName) {
         output.writeString(1, this.name);
      }

      if(this.hasHeader) {
         output.writeMessage(2, this.header);
      }

      // Each token is written as a separate field-3 record in list order, and duplicates are kept.
      for(ByteString element : this.tokens) {
         output.writeBytes(3, element);
      }

      if(this.hasSettings) {
         output.writeMessage(4, this.settings);
      }

      if(this.hasNote) {
         output.writeString(5, this.note);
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

         if(this.hasHeader) {
            size += CodedOutputStream.computeMessageSize(2, this.header);
         }

         // dataSize sums each token's length prefix plus its bytes; with tokens of 3 and 5 bytes
         // it is 4 + 6 = 10, and the tag bytes added below bring the total to 12.
         int dataSize = 0;

         for(ByteString element : this.tokens) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(element);
         }

         size += dataSize;
         // one tag byte per token
         size += 1 * this.tokens.size();
         if(this.hasSettings) {
            size += CodedOutputStream.computeMessageSize(4, this.settings);
         }

         if(this.hasNote) {
            size += CodedOutputStream.computeStringSize(5, this.note);
         }

         this.memoizedSize = size;
         return size;
      }
   }

   static {
      defaultInstance = new Envelope();
      Envelope.defaultInstance.initFields();
   }

   public static final class EnvelopeBuilder extends GeneratedMessageLite.Builder {
      /**
       * The message under construction; buildPartial nulls it, so the builder can produce only one
       * message.
       */
      private Envelope result;

      private EnvelopeBuilder() {
      }

      private static Envelope.EnvelopeBuilder create() {
         Envelope.EnvelopeBuilder builder = new Envelope.EnvelopeBuilder();
         builder.result = new Envelope();
         return builder;
      }

      public final Envelope.EnvelopeBuilder setName(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasName = true;
            this.result.name = value;
            return this;
         }
      }

      /**
       * Takes a Size builder rather than a Size, stores whatever its build returns and marks the
       * header present.
       */
      public final Envelope.EnvelopeBuilder setHeader(Size.Builder builderForValue) {
         this.result.hasHeader = true;
         this.result.header = builderForValue.build();
         return this;
      }

      private Envelope.EnvelopeBuilder setNote(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasNote = true;
            this.result.note = value;
            return this;
         }
      }

      public final Envelope build() {
         // When result is null the check short-circuits, so buildPartial reports the already-built
         // state with IllegalStateException.
         if(this.result != null && !Envelope.isInitialized()) {
            throw new UninitializedMessageException();
         } else {
            return this.buildPartial();
         }
      }

      public final Envelope buildPartial() {
         if(this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
         } else {
            // Only a list filled by a merge is wrapped; the shared empty list stays as it is.
            if(this.result.tokens != Collections.EMPTY_LIST) {
               this.result.tokens = Collections.unmodifiableList(this.result.tokens);
            }

            Envelope returnMe = this.result;
            this.result = null;
            return returnMe;
         }
      }

      @Override
      public final GeneratedMessageLite.Builder clone() {
         // Copies the current message into a new builder through mergeFrom; this builder keeps its
         // own result.
         return Envelope.EnvelopeBuilder.create().mergeFrom(this.result);
      }

      public final Envelope.EnvelopeBuilder mergeFrom(Envelope other) {
         // Merging the default instance changes nothing, since none of its flags are set.
         if(other != Envelope.getDefaultInstance()) {
            if(other.hasName()) {
               this.setName(other.getName());
            }

            if(other.hasHeader()) {
               Size otherHeader = other.getHeader();
               // The current header is combined with the incoming one only when it is set and is
               // not the shared default; otherwise the incoming Size replaces it outright.
               if(this.result.hasHeader() && this.result.header != Size.getDefaultInstance()) {
                  otherHeader = Size.toBuilder(this.result.header).mergeContent(otherHeader).build();
               }

               this.result.header = otherHeader;
               this.result.hasHeader = true;
            }

            // Tokens from other are appended after the existing ones; a new ArrayList first
            // replaces the immutable empty list.
            if(!other.tokens.isEmpty()) {
               if(this.result.tokens.isEmpty()) {
                  this.result.tokens = new ArrayList<>();
               }

               this.result.tokens.addAll(other.tokens);
            }

            if(other.hasSettings()) {
               CreativeReport otherSettings = other.getSettings();
               // Same rule as the header: a non-default current value is merged through
               // CreativeReport's builder, and otherwise the incoming value is taken as is.
               if(this.result.hasSettings() && this.result.settings != CreativeReport.getDefaultInstance()) {
                  otherSettings = CreativeReport.toBuilder(this.result.settings).mergeFrom(otherSettings).buildPartial();
               }

               this.result.settings = otherSettings;
               this.result.hasSettings = true;
            }

            if(other.hasNote()) {
               this.setNote(other.getNote());
            }
         }

         return this;
      }

      @Override
      public final Envelope.EnvelopeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Reads tags until readTag returns 0 at end of input; 10, 18, 26, 34 and 42 are fields 1
         // to 5, each length-delimited.
         while(true) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               return this;
            case 10:
               this.setName(input.readString());
               break;
            case 18:
               Size.Builder subBuilder = Size.newBuilder();
               // Seeding with the current header merges repeated occurrences of field 2, instead
               // of keeping only the last one.
               if(this.result.hasHeader()) {
                  subBuilder.mergeContent(this.result.getHeader());
               }

               input.readMessage(subBuilder, extensionRegistry);
               Size headerValue = subBuilder.build();
               if(headerValue == null) {
                  throw new NullPointerException();
               }

               this.result.hasHeader = true;
               this.result.header = headerValue;
               break;
            case 26:
               // Each field-3 record adds one token, so repeated values are all kept in wire
               // order.
               ByteString token = input.readBytes();
               if(token == null) {
                  throw new NullPointerException();
               }

               if(this.result.tokens.isEmpty()) {
                  this.result.tokens = new ArrayList<>();
               }

               this.result.tokens.add(token);
               break;
            case 34:
               CreativeReport.CreativeReportBuilder subBuilder2 = CreativeReport.newBuilder();
               if(this.result.hasSettings()) {
                  subBuilder2.mergeFrom(this.result.getSettings());
               }

               input.readMessage(subBuilder2, extensionRegistry);
               CreativeReport settingsValue = subBuilder2.buildPartial();
               if(settingsValue == null) {
                  throw new NullPointerException();
               }

               this.result.hasSettings = true;
               this.result.settings = settingsValue;
               break;
            case 42:
               this.setNote(input.readString());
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
