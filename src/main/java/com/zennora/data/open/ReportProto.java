package com.zennora.data.open;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ReportProto {

    public static final class ReportData extends
            GeneratedMessageLite<ReportData, ReportData.Builder> implements MessageLiteOrBuilder {
        private ReportData() {
        }

        private String appId_ = "";

        private void setAppId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appId_ = value;
        }

        private String lang_ = "";

        private void setLang(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            lang_ = value;
        }

        private String verName_ = "";

        private void setVerName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            verName_ = value;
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

        private String imei_ = "";

        private void setImei(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imei_ = value;
        }

        private String mac_ = "";

        private void setMac(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            mac_ = value;
        }

        private String dhid_ = "";

        private void setDhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            dhid_ = value;
        }

        private String uhid_ = "";

        private void setUhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            uhid_ = value;
        }

        private String capBssid_ = "";

        private void setCapBssid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            capBssid_ = value;
        }

        private String capSsid_ = "";

        private void setCapSsid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            capSsid_ = value;
        }

        private String netModel_ = "";

        private void setNetModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            netModel_ = value;
        }

        private String mapSp_ = "";

        private void setMapSp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            mapSp_ = value;
        }

        private String longi_ = "";

        private void setLongi(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            longi_ = value;
        }

        private String lati_ = "";

        private void setLati(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            lati_ = value;
        }

        private String ts_ = "";

        private void setTs(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ts_ = value;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!appId_.isEmpty()) {
                output.writeString(1, appId_);
            }
            if (!lang_.isEmpty()) {
                output.writeString(2, lang_);
            }
            if (!verName_.isEmpty()) {
                output.writeString(3, verName_);
            }
            if (!verCode_.isEmpty()) {
                output.writeString(4, verCode_);
            }
            if (!chanId_.isEmpty()) {
                output.writeString(5, chanId_);
            }
            if (!imei_.isEmpty()) {
                output.writeString(6, imei_);
            }
            if (!mac_.isEmpty()) {
                output.writeString(7, mac_);
            }
            if (!dhid_.isEmpty()) {
                output.writeString(8, dhid_);
            }
            if (!uhid_.isEmpty()) {
                output.writeString(9, uhid_);
            }
            if (!capBssid_.isEmpty()) {
                output.writeString(10, capBssid_);
            }
            if (!capSsid_.isEmpty()) {
                output.writeString(11, capSsid_);
            }
            if (!netModel_.isEmpty()) {
                output.writeString(12, netModel_);
            }
            if (!mapSp_.isEmpty()) {
                output.writeString(13, mapSp_);
            }
            if (!longi_.isEmpty()) {
                output.writeString(14, longi_);
            }
            if (!lati_.isEmpty()) {
                output.writeString(15, lati_);
            }
            if (!ts_.isEmpty()) {
                output.writeString(16, ts_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, appId_);
            }
            if (!lang_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, lang_);
            }
            if (!verName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, verName_);
            }
            if (!verCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, verCode_);
            }
            if (!chanId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, chanId_);
            }
            if (!imei_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, imei_);
            }
            if (!mac_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, mac_);
            }
            if (!dhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, dhid_);
            }
            if (!uhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, uhid_);
            }
            if (!capBssid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, capBssid_);
            }
            if (!capSsid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, capSsid_);
            }
            if (!netModel_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, netModel_);
            }
            if (!mapSp_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(13, mapSp_);
            }
            if (!longi_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, longi_);
            }
            if (!lati_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, lati_);
            }
            if (!ts_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(16, ts_);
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
                    return new ReportData();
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
                    ReportData other = (ReportData) arg1;
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                    lang_ = visitor.visitString(!lang_.isEmpty(), lang_, !other.lang_.isEmpty(), other.lang_);
                    verName_ = visitor.visitString(!verName_.isEmpty(), verName_, !other.verName_.isEmpty(), other.verName_);
                    verCode_ = visitor.visitString(!verCode_.isEmpty(), verCode_, !other.verCode_.isEmpty(), other.verCode_);
                    chanId_ = visitor.visitString(!chanId_.isEmpty(), chanId_, !other.chanId_.isEmpty(), other.chanId_);
                    imei_ = visitor.visitString(!imei_.isEmpty(), imei_, !other.imei_.isEmpty(), other.imei_);
                    mac_ = visitor.visitString(!mac_.isEmpty(), mac_, !other.mac_.isEmpty(), other.mac_);
                    dhid_ = visitor.visitString(!dhid_.isEmpty(), dhid_, !other.dhid_.isEmpty(), other.dhid_);
                    uhid_ = visitor.visitString(!uhid_.isEmpty(), uhid_, !other.uhid_.isEmpty(), other.uhid_);
                    capBssid_ = visitor.visitString(!capBssid_.isEmpty(), capBssid_, !other.capBssid_.isEmpty(), other.capBssid_);
                    capSsid_ = visitor.visitString(!capSsid_.isEmpty(), capSsid_, !other.capSsid_.isEmpty(), other.capSsid_);
                    netModel_ = visitor.visitString(!netModel_.isEmpty(), netModel_, !other.netModel_.isEmpty(), other.netModel_);
                    mapSp_ = visitor.visitString(!mapSp_.isEmpty(), mapSp_, !other.mapSp_.isEmpty(), other.mapSp_);
                    longi_ = visitor.visitString(!longi_.isEmpty(), longi_, !other.longi_.isEmpty(), other.longi_);
                    lati_ = visitor.visitString(!lati_.isEmpty(), lati_, !other.lati_.isEmpty(), other.lati_);
                    ts_ = visitor.visitString(!ts_.isEmpty(), ts_, !other.ts_.isEmpty(), other.ts_);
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
                                    lang_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    verName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    verCode_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    chanId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    imei_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    mac_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    dhid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    uhid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    capBssid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {
                                    capSsid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 98: {
                                    netModel_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 106: {
                                    mapSp_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 114: {
                                    longi_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 122: {
                                    lati_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 130: {
                                    ts_ = input.readStringRequireUtf8();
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
                        synchronized (ReportData.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ReportData>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final ReportData DEFAULT_INSTANCE = new ReportData();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<ReportData> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<ReportData, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAppId(String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder setLang(String value) {
                copyOnWrite();
                instance.setLang(value);
                return this;
            }

            public Builder setVerName(String value) {
                copyOnWrite();
                instance.setVerName(value);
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

            public Builder setImei(String value) {
                copyOnWrite();
                instance.setImei(value);
                return this;
            }

            public Builder setMac(String value) {
                copyOnWrite();
                instance.setMac(value);
                return this;
            }

            public Builder setDhid(String value) {
                copyOnWrite();
                instance.setDhid(value);
                return this;
            }

            public Builder setUhid(String value) {
                copyOnWrite();
                instance.setUhid(value);
                return this;
            }

            public Builder setCapBssid(String value) {
                copyOnWrite();
                instance.setCapBssid(value);
                return this;
            }

            public Builder setCapSsid(String value) {
                copyOnWrite();
                instance.setCapSsid(value);
                return this;
            }

            public Builder setNetModel(String value) {
                copyOnWrite();
                instance.setNetModel(value);
                return this;
            }

            public Builder setMapSp(String value) {
                copyOnWrite();
                instance.setMapSp(value);
                return this;
            }

            public Builder setLongi(String value) {
                copyOnWrite();
                instance.setLongi(value);
                return this;
            }

            public Builder setLati(String value) {
                copyOnWrite();
                instance.setLati(value);
                return this;
            }

            public Builder setTs(String value) {
                copyOnWrite();
                instance.setTs(value);
                return this;
            }

        }
    }
}
