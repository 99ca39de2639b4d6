/*
 * Defines a protobuf-lite message of 23 string fields, numbered 1 to 23, with encoding, size
 * calculation and decoding spelled out field by field. writeTo and getSerializedSize test the same
 * isEmpty() conditions in the same order, so an empty field costs no bytes and the cached size
 * matches the output. MERGE_FROM_STREAM maps each tag back to its field. Values are set through a
 * Builder whose setters call copyOnWrite and then private setters that reject null. The base class
 * reaches creation, merging, parsing and the lazily built parser through dynamicMethod, and a
 * frozen DEFAULT_INSTANCE seeds every Builder.
 */
package com.elbebex.taichi.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RecordProto {


    public interface StringRecordOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class StringRecord extends
            GeneratedMessageLite<StringRecord,
                    StringRecord.Builder> implements
            StringRecordOrBuilder {
        /**
         * Every field starts as "" so the isEmpty() checks in writeTo, getSerializedSize and VISIT
         * never see null, and an unset field reads back as the empty string.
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

        /**
         * Field 1, tag (1 << 3) | 2 = 10; the value goes out only when it is non-empty.
         */
        private String field1_;

        public String getField1() {
            return field1_;
        }


        /**
         * Private, so outside this class values arrive through the Builder; null is rejected
         * before the assignment, keeping the non-null rule the isEmpty() checks depend on, while
         * "" is accepted and drops the field from the wire.
         */
        private void setField1(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field1_ = value;
        }

        /**
         * Field 2, tag (2 << 3) | 2 = 18, read back by the case 18 branch of the parser.
         */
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
         * Field 3, tag 26; like every field here it holds "" rather than null when unset.
         */
        private String field3_;

        public String getField3() {
            return field3_;
        }


        /**
         * Field 4, tag 34; the low three bits of 34 are 2, the length-delimited wire type.
         */
        private String field4_;

        public String getField4() {
            return field4_;
        }


        /**
         * Assignment replaces the previous value outright, so two calls with "x" and then "y"
         * leave "y".
         */
        private void setField4(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field4_ = value;
        }

        /**
         * Field 5, tag 42 = 5 * 8 + 2.
         */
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

        /**
         * Field 6, tag 50; a value of n UTF-8 bytes, with n below 128, costs n + 2 bytes on the
         * wire.
         */
        private String field6_;

        public String getField6() {
            return field6_;
        }


        /**
         * Passing "" returns the field to its default, since writeTo then leaves it out entirely.
         */
        private void setField6(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field6_ = value;
        }

        /**
         * Field 7, tag 58.
         */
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

        /**
         * Field 8, tag 66.
         */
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

        /**
         * Field 9, tag 74.
         */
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

        /**
         * Field 10, tag 82 = 10 * 8 + 2.
         */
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

        /**
         * Field 11, tag 90.
         */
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


        /**
         * Field 12, tag 98.
         */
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


        /**
         * Field 13, tag 106.
         */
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

        /**
         * Field 14, tag 114.
         */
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


        /**
         * Field 15, tag 122, the last tag here that fits in a single varint byte.
         */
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


        /**
         * Field 16, tag 130; from here on each tag takes two varint bytes, so every field that is
         * written costs one byte more.
         */
        private String field16_;

        public String getField16() {
            return field16_;
        }


        /**
         * Values set here are written under the two-byte tag 130, encoded as 0x82 0x01.
         */
        private void setField16(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field16_ = value;
        }


        /**
         * Field 17, tag 138, two bytes on the wire.
         */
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


        /**
         * Field 18, tag 146, two bytes on the wire.
         */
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

        /**
         * Field 19, tag 154, two bytes on the wire.
         */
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

        /**
         * Field 20, tag 162, two bytes on the wire.
         */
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


        /**
         * Field 21, tag 170, two bytes on the wire.
         */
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



        /**
         * Field 22, tag 178, two bytes on the wire.
         */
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

        /**
         * Field 23, tag 186, the highest tag parsed by this message.
         */
        private String field23_;

        public String getField23() {
            return field23_;
        }


        /**
         * Tag 186 is below 16384, so even the highest field never needs more than two tag bytes.
         */
        private void setField23(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            field23_ = value;
        }


        /**
         * Writes each non-empty field in ascending field-number order. The conditions here must
         * match those in getSerializedSize(), or the computed size will disagree with the bytes written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Example: with only field1 = "ab" set, the output is the bytes 10, 2, 'a', 'b' and
            // nothing else.
            if (!field1_.isEmpty()) {
                output.writeString(1, getField1());
            }
            if (!field2_.isEmpty()) {
                output.writeString(2, getField2());
            }
            if (!field3_.isEmpty()) {
                output.writeString(3, getField3());
            }
            if (!field4_.isEmpty()) {
                output.writeString(4, getField4());
            }
            if (!field5_.isEmpty()) {
                output.writeString(5, getField5());
            }
            if (!field6_.isEmpty()) {
                output.writeString(6, getField6());
            }
            if (!field7_.isEmpty()) {
                output.writeString(7, getField7());
            }
            if (!field8_.isEmpty()) {
                output.writeString(8, getField8());
            }
            if (!field9_.isEmpty()) {
                output.writeString(9, getField9());
            }
            if (!field10_.isEmpty()) {
                output.writeString(10, getField10());
            }
            if (!field11_.isEmpty()) {
                output.writeString(11, getField11());
            }
            if (!field12_.isEmpty()) {
                output.writeString(12, getField12());
            }
            if (!field13_.isEmpty()) {
                output.writeString(13, getField13());
            }
            if (!field14_.isEmpty()) {
                output.writeString(14, getField14());
            }
            if (!field15_.isEmpty()) {
                output.writeString(15, getField15());
            }
            // The first write with a two-byte tag; field16 = "z" becomes 0x82, 0x01, 1, 'z'.
            if (!field16_.isEmpty()) {
                output.writeString(16, getField16());
            }
            if (!field17_.isEmpty()) {
                output.writeString(17, getField17());
            }
            if (!field18_.isEmpty()) {
                output.writeString(18, getField18());
            }
            if (!field19_.isEmpty()) {
                output.writeString(19, getField19());
            }
            if (!field20_.isEmpty()) {
                output.writeString(20, getField20());
            }
            if (!field21_.isEmpty()) {
                output.writeString(21, getField21());
            }
            if (!field22_.isEmpty()) {
                output.writeString(22, getField22());
            }
            if (!field23_.isEmpty()) {
                // With all 23 fields empty nothing is written at all, giving a zero-length
                // message.
                output.writeString(23, getField23());
            }

        }


        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; a stored size is returned as is, so fields must not
            // change after the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!field1_.isEmpty()) {
                // computeStringSize adds the tag size, the length-prefix size and the UTF-8 byte
                // count: for field1 = "ab" that is 1 + 1 + 2 = 4, matching the four bytes writeTo
                // emits.
                size += CodedOutputStream.computeStringSize(1, getField1());
            }
            if (!field2_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getField2());
            }
            if (!field3_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getField3());
            }
            if (!field4_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getField4());
            }
            if (!field5_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getField5());
            }
            if (!field6_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getField6());
            }
            if (!field7_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getField7());
            }
            if (!field8_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getField8());
            }
            if (!field9_.isEmpty()) {
                // A 200-byte value needs a two-byte length prefix, so field 9 then adds 1 + 2 +
                // 200 = 203.
                size += CodedOutputStream.computeStringSize(9, getField9());
            }
            if (!field10_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getField10());
            }
            if (!field11_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, getField11());
            }
            if (!field12_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, getField12());
            }
            if (!field13_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(13, getField13());
            }
            if (!field14_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, getField14());
            }
            if (!field15_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, getField15());
            }
            if (!field16_.isEmpty()) {
                // For field 16 the tag alone costs two bytes, so a one-character value adds 2 + 1
                // + 1 = 4.
                size += CodedOutputStream.computeStringSize(16, getField16());
            }
            if (!field17_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, getField17());
            }
            if (!field18_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(18, getField18());
            }
            if (!field19_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, getField19());
            }
            if (!field20_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(20, getField20());
            }
            if (!field21_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(21, getField21());
            }
            if (!field22_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(22, getField22());
            }
            if (!field23_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(23, getField23());
            }
            // Caching the total lets serialization ask for the size repeatedly without walking all
            // 23 fields again.
            this.memoizedSerializedSize = size;
            return size;
        }


        /**
         * Starts from the frozen default instance, so a new Builder begins with all 23 fields
         * empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }


        /**
         * Holds a StringRecord under construction; each setter returns the Builder so calls can be
         * chained.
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
                // copyOnWrite comes first so a message already handed out is copied rather than
                // changed in place; the private setter then rejects null.
                copyOnWrite();
                ((StringRecord) this.instance).setField1(value);
                return this;
            }

            public Builder setField2(
                    String value) {
                // A null value throws NullPointerException from the instance's setter, and the
                // Builder's previous value stays in place.
                copyOnWrite();
                ((StringRecord) this.instance).setField2(value);
                return this;
            }

            public Builder setField4(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField4(value);
                return this;
            }

            public Builder setField5(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField5(value);
                return this;
            }

            public Builder setField6(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField6(value);
                return this;
            }

            public Builder setField7(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField7(value);
                return this;
            }

            public Builder setField8(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField8(value);
                return this;
            }

            public Builder setField9(
                    String value) {
                // Same order as every setter here: copy if needed, then assign through the checked
                // private setter.
                copyOnWrite();
                ((StringRecord) this.instance).setField9(value);
                return this;
            }

            public Builder setField10(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField10(value);
                return this;
            }

            public Builder setField11(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField11(value);
                return this;
            }

            public Builder setField12(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField12(value);
                return this;
            }

            public Builder setField13(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField13(value);
                return this;
            }

            public Builder setField14(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField14(value);
                return this;
            }

            public Builder setField15(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField15(value);
                return this;
            }

            public Builder setField16(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField16(value);
                return this;
            }

            public Builder setField17(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField17(value);
                return this;
            }

            public Builder setField18(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField18(value);
                return this;
            }

            public Builder setField19(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField19(value);
                return this;
            }

            public Builder setField20(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField20(value);
                return this;
            }

            public Builder setField21(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField21(value);
                return this;
            }

            public Builder setField22(
                    String value) {
                copyOnWrite();
                ((StringRecord) this.instance).setField22(value);
                return this;
            }

            public Builder setField23(
                    String value) {
                // Sets the highest-numbered field, written under tag 186.
                copyOnWrite();
                ((StringRecord) this.instance).setField23(value);
                return this;
            }
        }

        /**
         * Single entry point the GeneratedMessageLite base uses for lifecycle steps; each
         * MethodToInvoke constant selects one branch, MERGE_FROM_STREAM falls through to return
         * the default instance, and a constant with no branch ends in
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh instance with every field empty, used as the target for parsing or
                    // building.
                    return new StringRecord();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    // Builders begin from DEFAULT_INSTANCE, as the Builder constructor passes it
                    // to its base.
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor =
                            (GeneratedMessageLite.Visitor) arg0;
                    StringRecord other = (StringRecord) arg1;
                    // With the merge visitor, a non-empty value in other replaces this one and an
                    // empty one leaves this field as is; for example, this field1 "a" merged with
                    // other field1 "" stays "a".
                    field1_ = visitor.visitString(!field1_.isEmpty(),
                            field1_, !other.field1_.isEmpty(), other.field1_);
                    field2_ = visitor.visitString(!field2_.isEmpty(),
                            field2_, !other.field2_.isEmpty(), other.field2_);
                    field3_ = visitor.visitString(!field3_.isEmpty(),
                            field3_, !other.field3_.isEmpty(), other.field3_);
                    field4_ = visitor.visitString(!field4_.isEmpty(),
                            field4_, !other.field4_.isEmpty(), other.field4_);
                    field5_ = visitor.visitString(!field5_.isEmpty(),
                            field5_, !other.field5_.isEmpty(), other.field5_);
                    field6_ = visitor.visitString(!field6_.isEmpty(),
                            field6_, !other.field6_.isEmpty(), other.field6_);
                    field7_ = visitor.visitString(!field7_.isEmpty(),
                            field7_, !other.field7_.isEmpty(), other.field7_);
                    field8_ = visitor.visitString(!field8_.isEmpty(),
                            field8_, !other.field8_.isEmpty(), other.field8_);
                    field9_ = visitor.visitString(!field9_.isEmpty(),
                            field9_, !other.field9_.isEmpty(), other.field9_);
                    field10_ = visitor.visitString(!field10_.isEmpty(),
                            field10_, !other.field10_.isEmpty(), other.field10_);
                    field11_ = visitor.visitString(!field11_.isEmpty(),
                            field11_, !other.field11_.isEmpty(), other.field11_);
                    field12_ = visitor.visitString(!field12_.isEmpty(),
                            field12_, !other.field12_.isEmpty(), other.field12_);
                    field13_ = visitor.visitString(!field13_.isEmpty(),
                            field13_, !other.field13_.isEmpty(), other.field13_);
                    field14_ = visitor.visitString(!field14_.isEmpty(),
                            field14_, !other.field14_.isEmpty(), other.field14_);
                    field15_ = visitor.visitString(!field15_.isEmpty(),
                            field15_, !other.field15_.isEmpty(), other.field15_);
                    field16_ = visitor.visitString(!field16_.isEmpty(),
                            field16_, !other.field16_.isEmpty(), other.field16_);
                    field17_ = visitor.visitString(!field17_.isEmpty(),
                            field17_, !other.field17_.isEmpty(), other.field17_);
                    field18_ = visitor.visitString(!field18_.isEmpty(),
                            field18_, !other.field18_.isEmpty(), other.field18_);
                    field19_ = visitor.visitString(!field19_.isEmpty(),
                            field19_, !other.field19_.isEmpty(), other.field19_);
                    field20_ = visitor.visitString(!field20_.isEmpty(),
                            field20_, !other.field20_.isEmpty(), other.field20_);
                    field21_ = visitor.visitString(!field21_.isEmpty(),
                            field21_, !other.field21_.isEmpty(), other.field21_);
                    field22_ = visitor.visitString(!field22_.isEmpty(),
                            field22_, !other.field22_.isEmpty(), other.field22_);
                    field23_ = visitor.visitString(!field23_.isEmpty(),
                            field23_, !other.field23_.isEmpty(), other.field23_);

                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {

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
                            // Each tag is (field << 3) | 2; for example, 34 >> 3 = 4 selects
                            // field4, and 34 & 7 = 2 is the length-delimited wire type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    // readTag returns 0 at the end of input, which ends the loop.
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are skipped and their data dropped; skipField
                                    // returns false on an end-group tag, which also ends the
                                    // message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {


                                    // A repeated tag overwrites the field, so the last value in
                                    // the stream wins; bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException.
                                    field1_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {


                                    field2_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {


                                    field3_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {


                                    // 34 = (4 << 3) | 2.
                                    field4_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {


                                    field5_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {


                                    field6_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {


                                    field7_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {


                                    field8_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {


                                    // 74 = (9 << 3) | 2.
                                    field9_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {


                                    field10_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {


                                    field11_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 98: {


                                    field12_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 106: {


                                    field13_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 114: {


                                    field14_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 122: {


                                    field15_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 130 = (16 << 3) | 2, the first tag here read from a two-byte
                                // varint.
                                case 130: {


                                    field16_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 138: {


                                    field17_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 146: {


                                    field18_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 154: {


                                    field19_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 162: {


                                    // 162 = (20 << 3) | 2.
                                    field20_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 170: {


                                    field21_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 178: {


                                    field22_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 186: {


                                    // 186 = (23 << 3) | 2, the last field this parser recognises.
                                    field23_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (
                                InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors are
                            // wrapped, with this partly filled message attached.
                            throw new RuntimeException(e
                                    .setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // A plain IOException is first turned into
                            // InvalidProtocolBufferException so callers see one error type.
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
                    // Double-checked creation: volatile makes the parser built by one thread
                    // visible to others, and the lock stops two threads from both building one.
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
            // Frozen right away because this single instance is shared by every Builder and by the
            // parser.
            DEFAULT_INSTANCE = new StringRecord();
            StringRecord.DEFAULT_INSTANCE.makeImmutable();
        }

        private static final StringRecord DEFAULT_INSTANCE;
        private static volatile Parser<StringRecord> PARSER;
    }


}
