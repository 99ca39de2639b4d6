/*
 * Defines the Token protobuf-lite message: two int64 fields (numbers 1 and 2) and one string field
 * (number 3), plus a Builder. Values go in through Builder setters, each of which copies the
 * wrapped instance before calling a private setter. writeTo and getSerializedSize emit only
 * non-default fields, and the size is cached. dynamicMethod serves the lite runtime's requests,
 * including field-wise merging, stream parsing and a lazily created parser. All of these start
 * from the immutable DEFAULT_INSTANCE built in the static block.
 */
package com.elbebex.taichi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TokenProtos {
    /**
     * Fields change after construction only through the private setters (reached from Builder),
     * VISIT merging and MERGE_FROM_STREAM parsing.
     */
    public  static final class Token extends
            GeneratedMessageLite<Token, Token.Builder> implements
            TokenOrBuilder {
        /**
         * The string starts as "" so the isEmpty() calls never see null; the two longs start at 0,
         * which also means unset.
         */
        private Token() {
            fieldOne_ = "";
        }
        /**
         * Field number 1, tag 8 ((1 << 3) | 0, varint); 0 is not written and reads back as 0.
         */
        private long longOne_;
        private void setLongOne(long value) {

            longOne_ = value;
        }

        /**
         * Field number 2, tag 16; same 0-means-unset rule as longOne_.
         */
        private long longTwo_;
        private void setLongTwo(long value) {

            longTwo_ = value;
        }

        /**
         * Despite its name, this is field number 3 on the wire, tag 26 ((3 << 3) | 2,
         * length-delimited).
         */
        private String fieldOne_;
        public String getFieldOne() {
            return fieldOne_;
        }
        /**
         * The null check keeps fieldOne_ non-null for writeTo, getSerializedSize and VISIT;
         * outside code reaches it only through Builder.setFieldOne.
         */
        private void setFieldOne(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            fieldOne_ = value;
        }

        /**
         * Example: longOne_ = 1 and fieldOne_ = "x", with longTwo_ = 0, writes tag 8, varint 1,
         * tag 26, length 1, "x", 5 bytes. A negative long always takes a 10-byte varint.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            // The longs are written with output.writeInt64 and sized with computeInt64Size for field
            // numbers 1 and 2. This pairing must match the case 8 and case 16 reads in
            // MERGE_FROM_STREAM.
            if (longOne_ != 0L) {
                output.writeInt64(1, longOne_);
            }
            if (longTwo_ != 0L) {
                output.writeInt64(2, longTwo_);
            }
            if (!fieldOne_.isEmpty()) {
                output.writeString(3, getFieldOne());
            }
        }

        /**
         * Mirrors writeTo field by field. For the example above, computeInt64Size(1, 1) = 2 and
         * computeStringSize(3, "x") = 3, giving 5.
         */
        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (longOne_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, longOne_);
            }
            if (longTwo_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, longTwo_);
            }
            if (!fieldOne_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getFieldOne());
            }
            // The cached value is not cleared by the setters, so it holds only while the fields
            // stay as they were at the first call.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The Builder comes from DEFAULT_INSTANCE via toBuilder, so it starts with all fields at
         * their defaults.
         */
        public static Token.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Dispatches on the MethodToInvoke selector the lite runtime passes; any selector without
         * a case ends in UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Token();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // arg0 is the visitor and arg1 the other Token. The presence flags use the same
                // non-default tests as writeTo. With the library's merge visitor a set value in
                // other wins, so this longOne_ 5 with other longOne_ 0 stays 5.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Token other = (Token) arg1;
                    longOne_ = visitor.visitLong(longOne_ != 0L, longOne_,
                            other.longOne_ != 0L, other.longOne_);
                    longTwo_ = visitor.visitLong(longTwo_ != 0L, longTwo_,
                            other.longTwo_ != 0L, other.longTwo_);
                    fieldOne_ = visitor.visitString(!fieldOne_.isEmpty(), fieldOne_,
                            !other.fieldOne_.isEmpty(), other.fieldOne_);
                    if (visitor == MergeFromVisitor.INSTANCE) {

                    }
                    return this;
                }
                // Fills this instance from the stream in arg0; fields missing from the input keep
                // their current values.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Tag 8 = field 1 varint, 16 = field 2 varint, 26 = field 3 length-delimited.
                    // A tag of 0, or a tag that input.skipField refuses to skip, ends the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Unknown tags, or a known field number sent with another wire
                                // type, are skipped, and an end-group tag makes skipField return
                                // false, which ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // Reads a varint into a long; if field 1 is repeated, the last
                                    // value wins.
                                    longOne_ = input.readInt64();
                                    break;
                                }
                                case 16: {

                                    longTwo_ = input.readInt64();
                                    break;
                                }
                                case 26: {
                                    // Invalid UTF-8 raises InvalidProtocolBufferException, which
                                    // the catch below wraps.
                                    String s = input.readStringRequireUtf8();

                                    fieldOne_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped unchecked because dynamicMethod declares no checked
                            // exceptions; the partly parsed message travels with it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // An I/O failure is rethrown as InvalidProtocolBufferException
                            // carrying the same message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // after parsing, falls through and returns the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation on the volatile PARSER; the re-read under the
                    // Token.class lock keeps racing threads to a single parser.
                    Parser<Token> parser = PARSER;
                    if (parser == null) {
                        synchronized (Token.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Token>(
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
         * Shared all-defaults instance used by newBuilder, the Builder constructor and the parser;
         * it must stay unmodified.
         */
        private static final Token DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Token();
            // Frozen immediately after construction, before any other code can obtain it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<Token> PARSER;

        /**
         * Builder setters call copyOnWrite() first, so changes never reach the shared default instance.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Token, Builder> implements
                TokenOrBuilder {
            /**
             * Private, so a Builder can only be created through the NEW_BUILDER case.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * copyOnWrite runs before the private setter so the shared default is never changed;
             * passing 0 leaves the field unset.
             */
            public Builder setLongOne(long value) {
                copyOnWrite();
                ((Token)super.instance).setLongOne(value);
                return this;
            }

            public Builder setLongTwo(long value) {
                copyOnWrite();
                ((Token)super.instance).setLongTwo(value);
                return this;
            }

            public Builder setFieldOne(
                    String value) {
                // A null value throws NullPointerException from the private setter after the copy
                // has been made, leaving fieldOne_ unchanged.
                copyOnWrite();
                ((Token)super.instance).setFieldOne(value);
                return this;
            }
        }
    }

    /**
     * Member-less marker interface shared by Token and its Builder.
     */
    public interface TokenOrBuilder extends
            MessageLiteOrBuilder {
    }
}
