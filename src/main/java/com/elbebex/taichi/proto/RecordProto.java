package com.elbebex.taichi.proto;

import com.elbebex.taichi.google.protobuf.CodedInputStream;
import com.elbebex.taichi.google.protobuf.CodedOutputStream;
import com.elbebex.taichi.google.protobuf.ExtensionRegistryLite;
import com.elbebex.taichi.google.protobuf.GeneratedMessageLite;
import com.elbebex.taichi.google.protobuf.InvalidProtocolBufferException;
import com.elbebex.taichi.google.protobuf.MessageLiteOrBuilder;
import com.elbebex.taichi.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder for the generated message type StringRecord, which carries 23 string fields numbered 1 to
 * 23.
 */
public final class RecordProto {


    public interface StringRecordOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Message with 23 string fields. An empty string is the field's default, so an empty field is
     * never written and never counted in the encoded size.
     */
    public static final class StringRecord extends
            GeneratedMessageLite<StringRecord,
                    StringRecord.Builder> implements
            StringRecordOrBuilder {
        /**
         * Every field starts as "" rather than null, because the write, size and merge code call
         * isEmpty() on each field without a null check.
         */
        private StringRecord() {
            field1_ = "";
            field2_ = "";
            field3_ = "";
            field4_ = "";
            field5_ = "";
            field6_ = "";
            field7_ = "";
            field8_ = "";
            field9_ = "";
            field10_ = "";
            field11_ = "";
            field12_ = "";
            field13_ = "";
            field14_ = "";
            field15_ = "";
            field16_ = "";
            field17_ = "";
            field18_ = "";
            field19_ = "";
            field20_ = "";
            field21_ = "";
            field22_ = "";
            field23_ = "";
        }

        private String field1_;

        public String getField1() {
            return field1_;
        }


        /**
         * Rejects null with a NullPointerException so that the never-null rule from the
         * constructor keeps holding. The same check guards every setter below.
         */
        private void setField1(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field1_ = value;
        }

        private String field2_;

        public String getField2() {
            return field2_;
        }


        private void setField2(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field2_ = value;
        }

        /**
         * Field 3 has no setter here. It changes only through parsing (tag 26) or merging.
         */
        private String field3_;

        public String getField3() {
            return field3_;
        }


        private String field4_;

        public String getField4() {
            return field4_;
        }


        private void setField4(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field4_ = value;
        }

        private String field5_;

        public String getField5() {
            return field5_;
        }


        private void setField5(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field5_ = value;
        }

        private String field6_;

        public String getField6() {
            return field6_;
        }


        private void setField6(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field6_ = value;
        }

        private String field7_;

        public String getField7() {
            return field7_;
        }


        private void setField7(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field7_ = value;
        }

        private String field8_;

        public String getField8() {
            return field8_;
        }


        private void setField8(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field8_ = value;
        }

        private String field9_;

        public String getField9() {
            return field9_;
        }


        private void setField9(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field9_ = value;
        }

        private String field10_;

        public String getField10() {
            return field10_;
        }


        private void setField10(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field10_ = value;
        }

        private String field11_;

        public String getField11() {
            return field11_;
        }


        private void setField11(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field11_ = value;
        }


        private String field12_;

        public String getField12() {
            return field12_;
        }

        private void setField12(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field12_ = value;
        }


        private String field13_;

        public String getField13() {
            return field13_;
        }

        private void setField13(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field13_ = value;
        }

        private String field14_;

        public String getField14() {
            return field14_;
        }


        private void setField14(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field14_ = value;
        }


        private String field15_;

        public String getField15() {
            return field15_;
        }


        private void setField15(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field15_ = value;
        }


        private String field16_;

        public String getField16() {
            return field16_;
        }


        private void setField16(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field16_ = value;
        }


        private String field17_;

        public String getField17() {
            return field17_;
        }

        private void setField17(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field17_ = value;
        }


        private String field18_;

        public String getField18() {
            return field18_;
        }


        private void setField18(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field18_ = value;
        }

        private String field19_;

        public String getField19() {
            return field19_;
        }


        private void setField19(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field19_ = value;
        }

        private String field20_;

        public String getField20() {
            return field20_;
        }


        private void setField20(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field20_ = value;
        }


        private String field21_;

        public String getField21() {
            return field21_;
        }


        private void setField21(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field21_ = value;
        }



        private String field22_;

        public String getField22() {
            return field22_;
        }


        private void setField22(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field22_ = value;
        }

        private String field23_;

        public String getField23() {
            return field23_;
        }


        private void setField23(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field23_ = value;
        }


        /**
         * Writes each non-empty field in ascending field-number order. The conditions here must
         * match those in m(), or the computed size will disagree with the bytes written.
         */
        @Override
        public void a(CodedOutputStream output)
                throws IOException {
            // An empty string equals the proto3 default, so leaving it out still decodes to the
            // same value.
            if (!field1_.isEmpty()) {
                output.a(1, getField1());
            }
            if (!field2_.isEmpty()) {
                output.a(2, getField2());
            }
            if (!field3_.isEmpty()) {
                output.a(3, getField3());
            }
            if (!field4_.isEmpty()) {
                output.a(4, getField4());
            }
            if (!field5_.isEmpty()) {
                output.a(5, getField5());
            }
            if (!field6_.isEmpty()) {
                output.a(6, getField6());
            }
            if (!field7_.isEmpty()) {
                output.a(7, getField7());
            }
            if (!field8_.isEmpty()) {
                output.a(8, getField8());
            }
            if (!field9_.isEmpty()) {
                output.a(9, getField9());
            }
            if (!field10_.isEmpty()) {
                output.a(10, getField10());
            }
            if (!field11_.isEmpty()) {
                output.a(11, getField11());
            }
            if (!field12_.isEmpty()) {
                output.a(12, getField12());
            }
            if (!field13_.isEmpty()) {
                output.a(13, getField13());
            }
            if (!field14_.isEmpty()) {
                output.a(14, getField14());
            }
            if (!field15_.isEmpty()) {
                output.a(15, getField15());
            }
            if (!field16_.isEmpty()) {
                output.a(16, getField16());
            }
            if (!field17_.isEmpty()) {
                output.a(17, getField17());
            }
            if (!field18_.isEmpty()) {
                output.a(18, getField18());
            }
            if (!field19_.isEmpty()) {
                output.a(19, getField19());
            }
            if (!field20_.isEmpty()) {
                output.a(20, getField20());
            }
            if (!field21_.isEmpty()) {
                output.a(21, getField21());
            }
            if (!field22_.isEmpty()) {
                output.a(22, getField22());
            }
            if (!field23_.isEmpty()) {
                output.a(23, getField23());
            }

        }


        /**
         * Returns the encoded size. A cached value of -1 means the size has not been computed yet,
         * so any other value is returned as is.
         */
        @Override
        public int m() {
            int size = this.c_3;
            if (size != -1) {
                return size;
            }

            // Adds the bytes for each non-empty field, mirroring the skips in the write method
            // exactly.
            size = 0;
            if (!field1_.isEmpty()) {
                size += CodedOutputStream.b(1, getField1());
            }
            if (!field2_.isEmpty()) {
                size += CodedOutputStream.b(2, getField2());
            }
            if (!field3_.isEmpty()) {
                size += CodedOutputStream.b(3, getField3());
            }
            if (!field4_.isEmpty()) {
                size += CodedOutputStream.b(4, getField4());
            }
            if (!field5_.isEmpty()) {
                size += CodedOutputStream.b(5, getField5());
            }
            if (!field6_.isEmpty()) {
                size += CodedOutputStream.b(6, getField6());
            }
            if (!field7_.isEmpty()) {
                size += CodedOutputStream.b(7, getField7());
            }
            if (!field8_.isEmpty()) {
                size += CodedOutputStream.b(8, getField8());
            }
            if (!field9_.isEmpty()) {
                size += CodedOutputStream.b(9, getField9());
            }
            if (!field10_.isEmpty()) {
                size += CodedOutputStream.b(10, getField10());
            }
            if (!field11_.isEmpty()) {
                size += CodedOutputStream.b(11, getField11());
            }
            if (!field12_.isEmpty()) {
                size += CodedOutputStream.b(12, getField12());
            }
            if (!field13_.isEmpty()) {
                size += CodedOutputStream.b(13, getField13());
            }
            if (!field14_.isEmpty()) {
                size += CodedOutputStream.b(14, getField14());
            }
            if (!field15_.isEmpty()) {
                size += CodedOutputStream.b(15, getField15());
            }
            if (!field16_.isEmpty()) {
                size += CodedOutputStream.b(16, getField16());
            }
            if (!field17_.isEmpty()) {
                size += CodedOutputStream.b(17, getField17());
            }
            if (!field18_.isEmpty()) {
                size += CodedOutputStream.b(18, getField18());
            }
            if (!field19_.isEmpty()) {
                size += CodedOutputStream.b(19, getField19());
            }
            if (!field20_.isEmpty()) {
                size += CodedOutputStream.b(20, getField20());
            }
            if (!field21_.isEmpty()) {
                size += CodedOutputStream.b(21, getField21());
            }
            if (!field22_.isEmpty()) {
                size += CodedOutputStream.b(22, getField22());
            }
            if (!field23_.isEmpty()) {
                size += CodedOutputStream.b(23, getField23());
            }
            // Stores the result so later calls skip the recomputation.
            this.c_3 = size;
            return size;
        }


        /**
         * Entry point for building a record. Builders start from the shared default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.i();
        }


        /**
         * Builder whose setters forward to the message's private setters, so a null value raises a
         * NullPointerException here too. Each setter returns this so calls can be chained. Field 3
         * has no setter.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        StringRecord, Builder> implements
                StringRecordOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public Builder setField1(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField1(value);
                return this;
            }

            public Builder setField2(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField2(value);
                return this;
            }

            public Builder setField4(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField4(value);
                return this;
            }

            public Builder setField5(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField5(value);
                return this;
            }

            public Builder setField6(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField6(value);
                return this;
            }

            public Builder setField7(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField7(value);
                return this;
            }

            public Builder setField8(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField8(value);
                return this;
            }

            public Builder setField9(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField9(value);
                return this;
            }

            public Builder setField10(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField10(value);
                return this;
            }

            public Builder setField11(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField11(value);
                return this;
            }

            public Builder setField12(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField12(value);
                return this;
            }

            public Builder setField13(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField13(value);
                return this;
            }

            public Builder setField14(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField14(value);
                return this;
            }

            public Builder setField15(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField15(value);
                return this;
            }

            public Builder setField16(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField16(value);
                return this;
            }

            public Builder setField17(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField17(value);
                return this;
            }

            public Builder setField18(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField18(value);
                return this;
            }

            public Builder setField19(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField19(value);
                return this;
            }

            public Builder setField20(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField20(value);
                return this;
            }

            public Builder setField21(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField21(value);
                return this;
            }

            public Builder setField22(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField22(value);
                return this;
            }

            public Builder setField23(
                    String value) {
                b();
                ((StringRecord) this.a_4).setField23(value);
                return this;
            }
        }

        /**
         * Single dispatch point the runtime uses for creation, merging, parsing and parser lookup.
         * Any operation not listed here throws UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StringRecord();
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
                // Merges field by field. Each call receives whether this side and the other side
                // are non-empty, so an empty string on either side counts as unset.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor =
                            (GeneratedMessageLite.Visitor) arg0;
                    StringRecord other = (StringRecord) arg1;
                    field1_ = visitor.a(!field1_.isEmpty(),
                            field1_, !other.field1_.isEmpty(), other.field1_);
                    field2_ = visitor.a(!field2_.isEmpty(),
                            field2_, !other.field2_.isEmpty(), other.field2_);
                    field3_ = visitor.a(!field3_.isEmpty(),
                            field3_, !other.field3_.isEmpty(), other.field3_);
                    field4_ = visitor.a(!field4_.isEmpty(),
                            field4_, !other.field4_.isEmpty(), other.field4_);
                    field5_ = visitor.a(!field5_.isEmpty(),
                            field5_, !other.field5_.isEmpty(), other.field5_);
                    field6_ = visitor.a(!field6_.isEmpty(),
                            field6_, !other.field6_.isEmpty(), other.field6_);
                    field7_ = visitor.a(!field7_.isEmpty(),
                            field7_, !other.field7_.isEmpty(), other.field7_);
                    field8_ = visitor.a(!field8_.isEmpty(),
                            field8_, !other.field8_.isEmpty(), other.field8_);
                    field9_ = visitor.a(!field9_.isEmpty(),
                            field9_, !other.field9_.isEmpty(), other.field9_);
                    field10_ = visitor.a(!field10_.isEmpty(),
                            field10_, !other.field10_.isEmpty(), other.field10_);
                    field11_ = visitor.a(!field11_.isEmpty(),
                            field11_, !other.field11_.isEmpty(), other.field11_);
                    field12_ = visitor.a(!field12_.isEmpty(),
                            field12_, !other.field12_.isEmpty(), other.field12_);
                    field13_ = visitor.a(!field13_.isEmpty(),
                            field13_, !other.field13_.isEmpty(), other.field13_);
                    field14_ = visitor.a(!field14_.isEmpty(),
                            field14_, !other.field14_.isEmpty(), other.field14_);
                    field15_ = visitor.a(!field15_.isEmpty(),
                            field15_, !other.field15_.isEmpty(), other.field15_);
                    field16_ = visitor.a(!field16_.isEmpty(),
                            field16_, !other.field16_.isEmpty(), other.field16_);
                    field17_ = visitor.a(!field17_.isEmpty(),
                            field17_, !other.field17_.isEmpty(), other.field17_);
                    field18_ = visitor.a(!field18_.isEmpty(),
                            field18_, !other.field18_.isEmpty(), other.field18_);
                    field19_ = visitor.a(!field19_.isEmpty(),
                            field19_, !other.field19_.isEmpty(), other.field19_);
                    field20_ = visitor.a(!field20_.isEmpty(),
                            field20_, !other.field20_.isEmpty(), other.field20_);
                    field21_ = visitor.a(!field21_.isEmpty(),
                            field21_, !other.field21_.isEmpty(), other.field21_);
                    field22_ = visitor.a(!field22_.isEmpty(),
                            field22_, !other.field22_.isEmpty(), other.field22_);
                    field23_ = visitor.a(!field23_.isEmpty(),
                            field23_, !other.field23_.isEmpty(), other.field23_);

                    if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {

                    }
                    return this;
                }
                // Reads tagged fields until the tag is 0, which means end of input, or until a
                // field cannot be skipped. A field seen twice keeps its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Unknown tags are skipped rather than rejected, so data from
                                // newer senders with extra fields still parses.
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Each tag is (field number << 3) | 2, where 2 is the
                                // length-delimited wire type. For field 1 that gives 10, and for
                                // field 23 it gives 186.
                                case 10: {


                                    field1_ = input.l();
                                    break;
                                }
                                case 18: {


                                    field2_ = input.l();
                                    break;
                                }
                                case 26: {


                                    field3_ = input.l();
                                    break;
                                }
                                case 34: {


                                    field4_ = input.l();
                                    break;
                                }
                                case 42: {


                                    field5_ = input.l();
                                    break;
                                }
                                case 50: {


                                    field6_ = input.l();
                                    break;
                                }
                                case 58: {


                                    field7_ = input.l();
                                    break;
                                }
                                case 66: {


                                    field8_ = input.l();
                                    break;
                                }
                                case 74: {


                                    field9_ = input.l();
                                    break;
                                }
                                case 82: {


                                    field10_ = input.l();
                                    break;
                                }
                                case 90: {


                                    field11_ = input.l();
                                    break;
                                }
                                case 98: {


                                    field12_ = input.l();
                                    break;
                                }
                                case 106: {


                                    field13_ = input.l();
                                    break;
                                }
                                case 114: {


                                    field14_ = input.l();
                                    break;
                                }
                                case 122: {


                                    field15_ = input.l();
                                    break;
                                }
                                // From field 16 onward the tag value exceeds 127, so its varint
                                // encoding on the wire takes two bytes. The switch still sees the
                                // decoded int.
                                case 130: {


                                    field16_ = input.l();
                                    break;
                                }
                                case 138: {


                                    field17_ = input.l();
                                    break;
                                }
                                case 146: {


                                    field18_ = input.l();
                                    break;
                                }
                                case 154: {


                                    field19_ = input.l();
                                    break;
                                }
                                case 162: {


                                    field20_ = input.l();
                                    break;
                                }
                                case 170: {


                                    field21_ = input.l();
                                    break;
                                }
                                case 178: {


                                    field22_ = input.l();
                                    break;
                                }
                                case 186: {


                                    field23_ = input.l();
                                    break;
                                }
                            }
                        } catch (
                                InvalidProtocolBufferException e) {
                            throw new RuntimeException(e
                                    .a(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).a(this));
                        } finally {
                        }
                    }
                    // Once parsing ends, fall through and return the default instance.
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy creation with double-checked locking. PARSER is volatile so that a thread
                // outside the lock sees a fully built parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (StringRecord.class) {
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
            // The default instance is built once when the class loads. The parser and every
            // builder depend on it.
            DEFAULT_INSTANCE = new StringRecord();
            StringRecord.DEFAULT_INSTANCE.g();
        }

        private static final StringRecord DEFAULT_INSTANCE;
        private static volatile Parser<StringRecord> PARSER;
    }


}
