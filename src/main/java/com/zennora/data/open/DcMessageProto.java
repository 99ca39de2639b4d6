/*
 * Defines a protobuf-lite message with two string fields: a type (field 1) and message text (field
 * 2). Callers create it through newBuilder. The builder setters copy the shared default instance
 * on first write and then call the private setters, and build yields the finished message.
 * Serialization goes through writeTo and getSerializedSize, both of which skip empty fields.
 * Parsing, merging, builder creation and parser lookup are routed by GeneratedMessageLite through
 * dynamicMethod, and the immutable DEFAULT_INSTANCE is both the builder's starting point and the
 * parser's template.
 */
package com.zennora.data.open;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DcMessageProto {

    public interface DcMessageProtoOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class DcMessage extends
            GeneratedMessageLite<DcMessage, DcMessage.Builder> implements DcMessageProtoOrBuilder {
        /**
         * Both fields start as empty strings, so the getters and the isEmpty checks in writeTo and
         * getSerializedSize never see null.
         */
        private DcMessage() {
            dcType_ = "";
            msg_ = "";
        }

        private String dcType_;

        /**
         * <code>string dcType = 1;</code>
         */
        public String getDcType() {
            return dcType_;
        }

        /**
         * <code>string dcType = 1;</code>
         */
        private void setDcType(
                String value) {
            // Rejecting null keeps the empty-string rule intact, so a Builder call with a missing
            // value throws here instead of storing null.
            if (value == null) {
                throw new NullPointerException();
            }
            dcType_ = value;
        }

        private String msg_;

        /**
         * <code>string msg = 2;</code>
         */
        public String getMsg() {
            return msg_;
        }

        /**
         * <code>string msg = 2;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            msg_ = value;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Empty strings are proto3 defaults and are left off the wire, so a message with both
            // fields empty serializes to zero bytes.
            if (!dcType_.isEmpty()) {
                output.writeString(1, getDcType());
            }
            if (!msg_.isEmpty()) {
                output.writeString(2, getMsg());
            }
        }

        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first computation, and the cached value is
            // reused afterwards, which relies on the message not changing after it is built.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!dcType_.isEmpty()) {
                // computeStringSize counts the tag byte, the length varint and the UTF-8 bytes;
                // for example, a 5-character ASCII dcType adds 1 + 1 + 5 = 7.
                size += CodedOutputStream
                        .computeStringSize(1, getDcType());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getMsg());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            // Starts from the immutable default instance, which the builder copies before its
            // first mutation.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DcMessage();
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
                case VISIT: {
                    // Used for merging and equality: each field is taken from other or kept,
                    // depending on whether each side is non-empty and on the visitor's own rules.
                    Visitor visitor = (Visitor) arg0;
                    DcMessage other = (DcMessage) arg1;
                    dcType_ = visitor.visitString(!dcType_.isEmpty(), dcType_,
                            !other.dcType_.isEmpty(), other.dcType_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which ends the loop through
                            // case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped; skipField returns false on an
                                    // end-group tag, which also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2 (length-delimited), that is
                                // (1 << 3) | 2; tag 18 below is field 2 the same way, (2 << 3) |
                                // 2.
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8, which the catch below handles.
                                    String s = input.readStringRequireUtf8();

                                    dcType_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave dynamicMethod as a RuntimeException wrapping the
                            // protobuf exception, with the partly filled message attached; plain
                            // IOExceptions are first converted to the same exception type.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER creates a single parser lazily
                    // and shares it across threads.
                    if (PARSER == null) {
                        synchronized (DcMessage.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DcMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }


        private static final DcMessage DEFAULT_INSTANCE = new DcMessage();

        static {
            // Freezes the shared default so that builders must copy it before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<DcMessage> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<DcMessage, Builder>
                implements DcMessageProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string dcType = 1;</code>
             */
            public Builder setDcType(
                    String value) {
                // copyOnWrite gives the builder its own instance before mutating, so the frozen
                // DEFAULT_INSTANCE is never written to.
                copyOnWrite();
                instance.setDcType(value);
                return this;
            }

            /**
             * <code>string msg = 2;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
        }

    }
}
