/*
 * Defines the Profile protobuf-lite message: eight string fields, two int32 fields and one bytes
 * field, numbered 1 to 11 on the wire, plus a Builder. Callers get a Builder from newBuilder().
 * Each Builder setter calls copyOnWrite() and then a private setter on the wrapped instance.
 * writeTo and getSerializedSize walk the fields in number order and skip any that hold their
 * default value. The size is cached in memoizedSerializedSize. The GeneratedMessageLite runtime
 * drives everything else through dynamicMethod. The immutable DEFAULT_INSTANCE built in the static
 * block seeds builders, merging and the lazily created parser.
 */
package com.elbebex.taichi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ProfileProtos {
    /**
     * After construction, fields change only through the private setters (reached through
     * Builder), the VISIT merge and MERGE_FROM_STREAM parsing; all three assign directly to the
     * backing fields.
     */
    public  static final class Profile extends
            GeneratedMessageLite<Profile, Profile.Builder> implements
            ProfileOrBuilder {
        /**
         * Every string starts as "" and the bytes as EMPTY, never null, so writeTo,
         * getSerializedSize and VISIT can call isEmpty() without null checks.
         */
        private Profile() {
            fieldOne_ = "";
            fieldTwo_ = "";
            fieldThree_ = "";
            fieldFour_ = "";
            fieldFive_ = "";
            fieldSix_ = "";
            fieldSeven_ = "";
            fieldEight_ = "";
            bytesField_ = com.google.protobuf.ByteString.EMPTY;
        }
        /**
         * Field number 1, tag 10 ((1 << 3) | 2, length-delimited); "" counts as unset, so an empty
         * value is left out of the output and reads back as "".
         */
        private String fieldOne_;
        public String getFieldOne() {
            return fieldOne_;
        }
        /**
         * The null check keeps the non-null invariant that the isEmpty() calls elsewhere depend
         * on; the setter is private, so outside code reaches it only through Builder.setFieldOne
         * after copyOnWrite().
         */
        private void setFieldOne(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldOne_ = value;
        }

        /**
         * Field number 2, tag 18 ((2 << 3) | 2); same "" means unset rule as fieldOne_.
         */
        private String fieldTwo_;
        public String getFieldTwo() {
            return fieldTwo_;
        }
        private void setFieldTwo(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldTwo_ = value;
        }

        /**
         * Field number 3, tag 26; no setter is declared for it, so it only gets a non-empty value
         * from parsing or VISIT.
         */
        private String fieldThree_;
        public String getFieldThree() {
            return fieldThree_;
        }

        /**
         * Field number 4, tag 34; the setter below rejects null like the others.
         */
        private String fieldFour_;
        public String getFieldFour() {
            return fieldFour_;
        }
        private void setFieldFour(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldFour_ = value;
        }

        /**
         * fieldFive_ to fieldEight_ use field numbers 5 to 8 with tags 42, 50, 58 and 66, each
         * with a null-rejecting private setter.
         */
        private String fieldFive_;
        public String getFieldFive() {
            return fieldFive_;
        }
        private void setFieldFive(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldFive_ = value;
        }

        private String fieldSix_;
        public String getFieldSix() {
            return fieldSix_;
        }
        private void setFieldSix(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldSix_ = value;
        }

        private String fieldSeven_;
        public String getFieldSeven() {
            return fieldSeven_;
        }
        private void setFieldSeven(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldSeven_ = value;
        }

        private String fieldEight_;
        public String getFieldEight() {
            return fieldEight_;
        }
        private void setFieldEight(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldEight_ = value;
        }

        /**
         * Field number 9, tag 72 ((9 << 3) | 0, varint); 0 is the default and is not written, so
         * setIntOne(0) makes the field absent on the wire.
         */
        private int intOne_;
        /**
         * No range check: any int is accepted, and a negative value costs a 10-byte varint plus
         * the tag byte when written.
         */
        private void setIntOne(int value) {

            intOne_ = value;
        }

        /**
         * Field number 10, tag 80; same 0-means-unset rule as intOne_.
         */
        private int intTwo_;
        private void setIntTwo(int value) {

            intTwo_ = value;
        }

        /**
         * Field number 11, tag 90; Profile declares no getter or setter for it, so it is filled
         * only by parsing or VISIT and otherwise stays EMPTY.
         */
        private com.google.protobuf.ByteString bytesField_;

        /**
         * Writes each non-default field in ascending number order; every condition here must match
         * the one in getSerializedSize, because a serialized buffer is sized from that method.
         * Example: fieldOne_ = "abc" and intOne_ = 300 with all else default gives tag 10, length
         * 3, "abc", tag 72, varint 300 (2 bytes), 8 bytes in total.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            if (!fieldOne_.isEmpty()) {
                output.writeString(1, getFieldOne());
            }
            if (!fieldTwo_.isEmpty()) {
                output.writeString(2, getFieldTwo());
            }
            if (!fieldThree_.isEmpty()) {
                output.writeString(3, getFieldThree());
            }
            if (!fieldFour_.isEmpty()) {
                output.writeString(4, getFieldFour());
            }
            if (!fieldFive_.isEmpty()) {
                output.writeString(5, getFieldFive());
            }
            if (!fieldSix_.isEmpty()) {
                output.writeString(6, getFieldSix());
            }
            if (!fieldSeven_.isEmpty()) {
                output.writeString(7, getFieldSeven());
            }
            if (!fieldEight_.isEmpty()) {
                output.writeString(8, getFieldEight());
            }
            // The int fields go through output.writeInt32 with field numbers 9 and 10, and their
            // sizes come from CodedOutputStream.computeInt32Size. Both must stay paired with the
            // case 72 and case 80 reads in MERGE_FROM_STREAM.
            if (intOne_ != 0) {
                output.writeInt32(9, intOne_);
            }
            if (intTwo_ != 0) {
                output.writeInt32(10, intTwo_);
            }
            // isEmpty() here skips any zero-length ByteString, not only the EMPTY constant.
            if (!bytesField_.isEmpty()) {
                output.writeBytes(11, bytesField_);
            }
        }

        /**
         * Sums tag size plus payload size for each non-default field. Example:
         * computeStringSize(1, "abc") = 1 tag + 1 length + 3 = 5, and computeInt32Size(9, 300) = 1
         * + 2 = 3, so the result is 8, matching the writeTo example.
         */
        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!fieldOne_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getFieldOne());
            }
            if (!fieldTwo_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getFieldTwo());
            }
            if (!fieldThree_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getFieldThree());
            }
            if (!fieldFour_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getFieldFour());
            }
            if (!fieldFive_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getFieldFive());
            }
            if (!fieldSix_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getFieldSix());
            }
            if (!fieldSeven_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getFieldSeven());
            }
            if (!fieldEight_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getFieldEight());
            }
            if (intOne_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(9, intOne_);
            }
            if (intTwo_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(10, intTwo_);
            }
            if (!bytesField_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(11, bytesField_);
            }
            // The cache is not reset by the setters, so the stored value stays correct only while
            // fields are unchanged after the first call.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The builder is created from the shared default instance; the builder's setters call copyOnWrite()
         * before writing, so the default itself is never changed.
         */
        public static Profile.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The lite runtime calls this with a MethodToInvoke selector instead of separate
         * overrides; what arg0 and arg1 hold depends on the case, and an unhandled selector
         * reaches the exception at the end.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // A fresh instance with every field at its default, which copyOnWrite and parsing
                // then fill.
                case NEW_MUTABLE_INSTANCE: {
                    return new Profile();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // The Builder starts out wrapping DEFAULT_INSTANCE; toBuilder reaches this case
                // and then merges the source message in.
                case NEW_BUILDER: {
                    return new Builder();
                }
                // arg0 is the visitor and arg1 the message to combine with. Each call passes "set
                // in this" and "set in other" flags built with the same non-default tests as
                // writeTo. With the library's merge visitor, a field set in other replaces this
                // one. For example, this "a" with other "" stays "a", and this "a" with other "b"
                // becomes "b".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Profile other = (Profile) arg1;
                    fieldOne_ = visitor.visitString(!fieldOne_.isEmpty(), fieldOne_,
                            !other.fieldOne_.isEmpty(), other.fieldOne_);
                    fieldTwo_ = visitor.visitString(!fieldTwo_.isEmpty(), fieldTwo_,
                            !other.fieldTwo_.isEmpty(), other.fieldTwo_);
                    fieldThree_ = visitor.visitString(!fieldThree_.isEmpty(), fieldThree_,
                            !other.fieldThree_.isEmpty(), other.fieldThree_);
                    fieldFour_ = visitor.visitString(!fieldFour_.isEmpty(), fieldFour_,
                            !other.fieldFour_.isEmpty(), other.fieldFour_);
                    fieldFive_ = visitor.visitString(!fieldFive_.isEmpty(), fieldFive_,
                            !other.fieldFive_.isEmpty(), other.fieldFive_);
                    fieldSix_ = visitor.visitString(!fieldSix_.isEmpty(), fieldSix_,
                            !other.fieldSix_.isEmpty(), other.fieldSix_);
                    fieldSeven_ = visitor.visitString(!fieldSeven_.isEmpty(), fieldSeven_,
                            !other.fieldSeven_.isEmpty(), other.fieldSeven_);
                    fieldEight_ = visitor.visitString(!fieldEight_.isEmpty(), fieldEight_,
                            !other.fieldEight_.isEmpty(), other.fieldEight_);
                    intOne_ = visitor.visitInt(intOne_ != 0, intOne_,
                            other.intOne_ != 0, other.intOne_);
                    intTwo_ = visitor.visitInt(intTwo_ != 0, intTwo_,
                            other.intTwo_ != 0, other.intTwo_);
                    // Emptiness here is tested by reference against EMPTY, not with isEmpty() as in
                    // writeTo. Bytes parsed from the stream may be empty yet a different object.
                    bytesField_ = visitor.visitByteString(bytesField_ != com.google.protobuf.ByteString.EMPTY, bytesField_,
                            other.bytesField_ != com.google.protobuf.ByteString.EMPTY, other.bytesField_);
                    if (visitor == MergeFromVisitor.INSTANCE) {

                    }
                    // Returns this, the instance that received the merged values.
                    return this;
                }
                // Parses from arg0 into this mutable instance; fields absent from the stream keep
                // whatever value they already had.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until 0, which marks end of input, or until input.skipField(tag) returns
                    // false for a tag it will not skip. Each tag is (field number << 3) | wire
                    // type, so 10 = field 1 length-delimited, 72 = field 9 varint, and 90 = field
                    // 11 length-delimited.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Any tag not listed below is skipped, including a known field
                                // number sent with a different wire type (for example field 1 as a
                                // varint, tag 8, instead of 10). skipField returns false for an
                                // end-group tag, which stops the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on invalid UTF-8. If field 1 appears twice, the later value
                                    // overwrites the earlier one.
                                    String s = input.readStringRequireUtf8();

                                    fieldOne_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    fieldTwo_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    fieldThree_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    fieldFour_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    fieldFive_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    fieldSix_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    fieldSeven_ = s;
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    fieldEight_ = s;
                                    break;
                                }
                                case 72: {

                                    // readInt32 reads a varint and keeps its low 32 bits, so a
                                    // negative number written as a 10-byte varint reads back
                                    // unchanged.
                                    intOne_ = input.readInt32();
                                    break;
                                }
                                case 80: {

                                    intTwo_ = input.readInt32();
                                    break;
                                }
                                case 90: {

                                    // Reads a length-prefixed payload; as with the strings, a
                                    // repeated field 11 keeps only the last occurrence.
                                    bytesField_ = input.readBytes();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped, with the partly filled message attached through
                            // setUnfinishedMessage.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // with the same message, so callers see one exception type for both.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // after parsing, falls through and returns the default instance
                }
                // The shared, immutable all-defaults instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy double-checked creation. PARSER is volatile so other threads see a fully
                // built parser, and the second read inside the lock stops two racing threads from
                // each creating one. After the first call, every call returns the same parser.
                case GET_PARSER: {
                    Parser<Profile> parser = PARSER;
                    if (parser == null) {
                        synchronized (Profile.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Profile>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * All-defaults instance shared by newBuilder, every Builder and the parser; it must never
         * be mutated.
         */
        private static final Profile DEFAULT_INSTANCE;

        static {
            // makeImmutable runs right after construction, so the instance is frozen before any
            // builder or parser can use it.
            DEFAULT_INSTANCE = new Profile();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<Profile> PARSER;

        /**
         * Each setter returns this for chaining. There are no setters for fieldThree_ or
         * bytesField_, so a built Profile leaves them at their defaults.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Profile, Builder> implements
                ProfileOrBuilder {
            /**
             * Private, so a Builder comes only from the NEW_BUILDER case, which newBuilder reaches
             * through toBuilder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * copyOnWrite runs first so the write lands on a private copy, never on
             * DEFAULT_INSTANCE. A null value then throws NullPointerException from the private
             * setter, and the field keeps its previous value.
             */
            public Builder setFieldOne(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldOne(value);
                return this;
            }

            public Builder setFieldTwo(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldTwo(value);
                return this;
            }

            public Builder setFieldFour(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldFour(value);
                return this;
            }

            public Builder setFieldFive(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldFive(value);
                return this;
            }

            public Builder setFieldSix(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldSix(value);
                return this;
            }

            public Builder setFieldSeven(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldSeven(value);
                return this;
            }

            public Builder setFieldEight(
                    String value) {
                copyOnWrite();
                ((Profile)super.instance).setFieldEight(value);
                return this;
            }

            /**
             * Passing 0 makes intOne_ absent from the serialized output, since 0 is its unset
             * value.
             */
            public Builder setIntOne(int value) {
                copyOnWrite();
                ((Profile)super.instance).setIntOne(value);
                return this;
            }

            public Builder setIntTwo(int value) {
                copyOnWrite();
                ((Profile)super.instance).setIntTwo(value);
                return this;
            }
        }
    }

    /**
     * Marker type with no members of its own, implemented by both Profile and its Builder.
     */
    public interface ProfileOrBuilder extends
            MessageLiteOrBuilder {
    }
}
