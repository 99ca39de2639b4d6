/*
 * Defines a protobuf-lite message holding two strings (fields 1 and 2) and a string-to-string map
 * (field 3). writeTo and getSerializedSize walk the same fields under the same non-empty tests, so
 * the cached size matches the bytes written. MERGE_FROM_STREAM in dynamicMethod reads the fields
 * back by tag. The base class reaches creation, merging, parsing and the shared parser through
 * dynamicMethod, and a frozen DEFAULT_INSTANCE seeds the Builder and the parser.
 */
package com.elbebex.taichi.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class MapProto {

  public interface StringMapOrBuilder extends
      MessageLiteOrBuilder {
  }

  public static final class StringMap extends
      GeneratedMessageLite<StringMap,
          StringMap.Builder> implements
      StringMapOrBuilder {
    private int bitFields_;

    /**
     * Both strings start as "" because writeTo, getSerializedSize and VISIT call isEmpty() on
     * them, which would throw on null.
     */
    private StringMap() {
      field1_ = "";
      field2_ = "";
    }

    private String field1_;

    public String getField1() {
      return field1_;
    }

    private String field2_;

    public String getField2() {
      return field2_;
    }

    /**
     * Holder class, so the JVM builds the entry prototype only on first use; it encodes each map
     * entry as a nested message with a string key and a string value, both defaulting to "".
     */
    private static final class MapEntryDefaults {
      static final MapEntryLite<
          String, String> entries
          = MapEntryLite.newDefaultInstance(
          WireFormat.FieldType.STRING,
          "",
          WireFormat.FieldType.STRING,
          "");
    }
    /**
     * Starts as the shared empty map field, which is not mutable; parsing swaps in a mutable copy
     * before the first entry is added.
     */
    private MapFieldLite<
        String, String> entries_ =
        MapFieldLite.emptyMapField();
    private MapFieldLite<String, String> getEntries() {
      return entries_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {








      if (!field1_.isEmpty()) {
        output.writeString(1, getField1());
      }
      if (!field2_.isEmpty()) {
        output.writeString(2, getField2());
      }
      // Each entry becomes its own field-3 record, with the key as entry field 1 and the value as
      // entry field 2, so a map of two entries yields two records.
      for (java.util.Map.Entry<java.lang.String, java.lang.String> entry
           : getEntries().entrySet()) {
        MapEntryDefaults.entries.serializeTo(output,
            3, entry.getKey(), entry.getValue());
      }

    }


    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; a stored size is reused as is, so fields must not change after
      // the first call.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;








      if (!field1_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(1, getField1());
      }
      if (!field2_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(2, getField2());
      }
      for (java.util.Map.Entry<java.lang.String, java.lang.String> entry
           : getEntries().entrySet()) {
        size += MapEntryDefaults.entries.computeMessageSize(3,
            entry.getKey(), entry.getValue());
      }

      this.memoizedSerializedSize = size;
      return size;
    }



    public static StringMap parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }


    public static final class Builder extends
        GeneratedMessageLite.Builder<
            StringMap, Builder> implements
        StringMapOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }


    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new StringMap();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          entries_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          StringMap other = (StringMap) arg1;
          // With the merge visitor, a non-empty string from other replaces this one and an empty
          // one leaves it as is; the other map's entries are merged into this map.
          field1_ = visitor.visitString(!field1_.isEmpty(),
              field1_, !other.field1_.isEmpty(), other.field1_);
          field2_ = visitor.visitString(!field2_.isEmpty(),
              field2_, !other.field2_.isEmpty(), other.field2_);
          entries_ = visitor.visitMap(
              entries_, other.getEntries());
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitFields_ |= other.bitFields_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Tag = (field << 3) | 2 for length-delimited data: field 1 gives 10, field 2 gives
              // 18 and field 3 gives 26; 0 marks the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and not kept; skipField returns false on an
                  // end-group tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {


                  field1_ = input.readStringRequireUtf8();
                  break;
                }
                case 18: {


                  field2_ = input.readStringRequireUtf8();
                  break;
                }
                case 26: {
                  // The map may still be the shared empty field or a frozen one, so it is copied
                  // before parseInto adds the entry; a repeated key replaces the earlier value.
                  if (!entries_.isMutable()) {
                    entries_ = entries_.mutableCopy();
                  }
                  MapEntryDefaults.entries.parseInto(
                      entries_, input, extensionRegistry);
                  break;
                }
              }
            } catch (
                InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so the error is wrapped with this
              // partly parsed message attached.
              throw new RuntimeException(e
                  .setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Once parsing ends, fall through and return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: volatile makes the parser built by one thread visible to
          // others, and the lock stops two threads from both building one.
          if (PARSER == null) {
            synchronized (StringMap.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    static {
      // Frozen at once because this one instance is shared by every Builder and by the parser.
      DEFAULT_INSTANCE = new StringMap();
      StringMap.DEFAULT_INSTANCE.makeImmutable();
    }

    private static final StringMap DEFAULT_INSTANCE;
    private static volatile Parser<StringMap> PARSER;
  }


}
