package com.zennora.data.open;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DeviceInfoProto {

    public static final class DeviceInfo2 extends
            GeneratedMessageLite<DeviceInfo2, DeviceInfo2.Builder> implements MessageLiteOrBuilder {
        private DeviceInfo2() {
        }

        private String appId_ = "";

        private void setAppId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appId_ = value;
        }

        private String dhid_ = "";

        private void setDhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            dhid_ = value;
        }

        private String verCode_ = "";

        private void setVerCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            verCode_ = value;
        }

        private String chanId_ = "";

        private void setChanId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            chanId_ = value;
        }

        private String lang_ = "";

        private void setLang(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            lang_ = value;
        }

        private String imei_ = "";

        private void setImei(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imei_ = value;
        }

        private int type_;

        private void setType(int value) {
            type_ = value;
        }

        private String os_ = "";

        private void setOs(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            os_ = value;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!appId_.isEmpty()) {
                output.writeString(1, appId_);
            }
            if (!dhid_.isEmpty()) {
                output.writeString(2, dhid_);
            }
            if (!verCode_.isEmpty()) {
                output.writeString(3, verCode_);
            }
            if (!chanId_.isEmpty()) {
                output.writeString(4, chanId_);
            }
            if (!lang_.isEmpty()) {
                output.writeString(5, lang_);
            }
            if (!imei_.isEmpty()) {
                output.writeString(6, imei_);
            }
            if (type_ != 0) {
                output.writeInt32(7, type_);
            }
            if (!os_.isEmpty()) {
                output.writeString(8, os_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, appId_);
            }
            if (!dhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, dhid_);
            }
            if (!verCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, verCode_);
            }
            if (!chanId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, chanId_);
            }
            if (!lang_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, lang_);
            }
            if (!imei_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, imei_);
            }
            if (type_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, type_);
            }
            if (!os_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, os_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfo2();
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
                    DeviceInfo2 other = (DeviceInfo2) arg1;
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                    dhid_ = visitor.visitString(!dhid_.isEmpty(), dhid_, !other.dhid_.isEmpty(), other.dhid_);
                    verCode_ = visitor.visitString(!verCode_.isEmpty(), verCode_, !other.verCode_.isEmpty(), other.verCode_);
                    chanId_ = visitor.visitString(!chanId_.isEmpty(), chanId_, !other.chanId_.isEmpty(), other.chanId_);
                    lang_ = visitor.visitString(!lang_.isEmpty(), lang_, !other.lang_.isEmpty(), other.lang_);
                    imei_ = visitor.visitString(!imei_.isEmpty(), imei_, !other.imei_.isEmpty(), other.imei_);
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    os_ = visitor.visitString(!os_.isEmpty(), os_, !other.os_.isEmpty(), other.os_);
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
                                    appId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    dhid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    verCode_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    chanId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    lang_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    imei_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 56: {
                                    type_ = input.readInt32();
                                    break;
                                }
                                case 66: {
                                    os_ = input.readStringRequireUtf8();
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
                        synchronized (DeviceInfo2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DeviceInfo2>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final DeviceInfo2 DEFAULT_INSTANCE = new DeviceInfo2();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<DeviceInfo2> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<DeviceInfo2, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAppId(String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder setDhid(String value) {
                copyOnWrite();
                instance.setDhid(value);
                return this;
            }

            public Builder setVerCode(String value) {
                copyOnWrite();
                instance.setVerCode(value);
                return this;
            }

            public Builder setChanId(String value) {
                copyOnWrite();
                instance.setChanId(value);
                return this;
            }

            public Builder setLang(String value) {
                copyOnWrite();
                instance.setLang(value);
                return this;
            }

            public Builder setImei(String value) {
                copyOnWrite();
                instance.setImei(value);
                return this;
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setOs(String value) {
                copyOnWrite();
                instance.setOs(value);
                return this;
            }

        }
    }
}
