package com.zennora.data.open;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ResponseProto {

    public static final class ResponseMessage extends
            GeneratedMessageLite<ResponseMessage, ResponseMessage.Builder> implements MessageLiteOrBuilder {
        private ResponseMessage() {
        }

        private String code_ = "";

        /**
         * <code>string code = 1;</code>
         */
        public String getCode() {
            return code_;
        }

        private String msg_ = "";

        /**
         * <code>string msg = 2;</code>
         */
        public String getMsg() {
            return msg_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!code_.isEmpty()) {
                output.writeString(1, code_);
            }
            if (!msg_.isEmpty()) {
                output.writeString(2, msg_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!code_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, code_);
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, msg_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ResponseMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResponseMessage();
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
                    Visitor visitor = (Visitor) arg0;
                    ResponseMessage other = (ResponseMessage) arg1;
                    code_ = visitor.visitString(!code_.isEmpty(), code_, !other.code_.isEmpty(), other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_, !other.msg_.isEmpty(), other.msg_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    code_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    msg_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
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
                    if (PARSER == null) {
                        synchronized (ResponseMessage.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ResponseMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final ResponseMessage DEFAULT_INSTANCE = new ResponseMessage();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<ResponseMessage> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<ResponseMessage, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
