/*
 * Defines two protobuf-lite messages: StatusReport, which holds start time, end time, duration and
 * count as longs, an enabled flag and a repeated list of StatusItem, and StatusItem, which holds a
 * label, a score, a rank and a detail string. Each message writes only the fields that differ from
 * their zero or empty default, and caches its computed size. Building, merging, parsing and parser
 * lookup all go through dynamicMethod, which GeneratedMessageLite calls with a MethodToInvoke
 * code. Parsing fills a fresh instance from the stream one tag at a time, and nested items are
 * read with StatusItem's own parser.
 */
package com.elbebex.taichi.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class StatusProto {

    public interface StatusProtoOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class StatusReport extends GeneratedMessageLite<StatusReport, StatusReport.Builder> implements StatusProtoOrBuilder {
        /**
         * The shared default instance is the prototype for builders and parsers, and the static
         * block below freezes it.
         */
        private static final StatusReport DEFAULT_INSTANCE = new StatusReport();
        /**
         * Built lazily under the class lock in the GET_PARSER case; it is volatile so the
         * double-checked read sees a fully built parser.
         */
        private static volatile Parser<StatusReport> PARSER;
        /**
         * Touched only by the VISIT case, which ORs in the other report's bits when merging.
         */
        private int bitField0;
        private long count_;
        private long duration_;
        private boolean enabled_;
        private long endTime_;
        /**
         * Starts as the shared empty list; parsing swaps in a mutable copy before the first add,
         * and MAKE_IMMUTABLE freezes it again.
         */
        private Internal.ProtobufList<StatusItem> items_ = emptyProtobufList();
        private long startTime_;

        public static final class Builder extends GeneratedMessageLite.Builder<StatusReport, Builder> implements StatusProtoOrBuilder {
            /**
             * Private, so a builder comes only from the NEW_BUILDER case; it starts from the
             * default instance.
             */
            private Builder() {
                super(StatusReport.DEFAULT_INSTANCE);
            }
        }

        public static final class StatusItem extends GeneratedMessageLite<StatusItem, StatusItem.Builder> implements StatusItemOrBuilder {
            private static final StatusItem DEFAULT_INSTANCE = new StatusItem();
            private static volatile Parser<StatusItem> PARSER;
            private String detail_ = "";
            private String label_ = "";
            private int rank_;
            private int score_;

            public static final class Builder extends GeneratedMessageLite.Builder<StatusItem, Builder> implements StatusItemOrBuilder {
                private Builder() {
                    super(StatusItem.DEFAULT_INSTANCE);
                }
            }

            static {
                // Freezing the default instance keeps every message that starts from it from
                // seeing later changes.
                DEFAULT_INSTANCE.makeImmutable();
            }

            private StatusItem() {
            }

            public String getLabel() {
                return this.label_;
            }

            public int getScore() {
                return this.score_;
            }

            public int getRank() {
                return this.rank_;
            }

            public String getDetail() {
                return this.detail_;
            }

            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                // Zero and empty values are skipped, so a field at its default takes no bytes and
                // reads back as that default; the field numbers here must match the tags decoded
                // in MERGE_FROM_STREAM.
                if (!this.label_.isEmpty()) {
                    output.writeString(1, getLabel());
                }
                if (this.score_ != 0) {
                    output.writeInt32(2, this.score_);
                }
                if (this.rank_ != 0) {
                    output.writeInt32(3, this.rank_);
                }
                if (!this.detail_.isEmpty()) {
                    output.writeString(4, getDetail());
                }
            }

            @Override
            public int getSerializedSize() {
                // A value of -1 means the size has not been computed yet. Once stored, the value
                // is reused, so it stays correct only while the fields do not change afterwards.
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if (!this.label_.isEmpty()) {
                    size = 0 + CodedOutputStream.computeStringSize(1, getLabel());
                }
                if (this.score_ != 0) {
                    // For example, a score_ of 5 costs one tag byte plus one varint byte, 2 in
                    // total; a negative score is sign-extended to 64 bits, so its varint takes 10
                    // bytes, or 11 with the tag.
                    size += CodedOutputStream.computeInt32Size(2, this.score_);
                }
                if (this.rank_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.rank_);
                }
                if (!this.detail_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, getDetail());
                }
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                boolean otherDetailPresent = true;
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        // Gives a blank instance for the parse path to fill.
                        return new StatusItem();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    case MAKE_IMMUTABLE:
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    case VISIT:
                        Visitor visitor = (Visitor) arg0;
                        StatusItem other = (StatusItem) arg1;
                        // Each field is passed with a presence flag that is true when the value is
                        // non-default. Under a merge, the other message's value wins only when its
                        // flag is set, so merging in an empty label leaves this label unchanged.
                        this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                        this.score_ = visitor.visitInt(this.score_ != 0, this.score_, other.score_ != 0, other.score_);
                        this.rank_ = visitor.visitInt(this.rank_ != 0, this.rank_, other.rank_ != 0, other.rank_);
                        String detail = this.detail_;
                        boolean detailPresent = !this.detail_.isEmpty();
                        String otherDetail = other.detail_;
                        // Detail follows the same presence rule, with otherDetailPresent cleared
                        // when the other detail is empty.
                        if (other.detail_.isEmpty()) {
                            otherDetailPresent = false;
                        }
                        this.detail_ = visitor.visitString(detailPresent, detail, otherDetailPresent, otherDetail);
                        if (visitor == MergeFromVisitor.INSTANCE) {
                        }
                        return this;
                    case MERGE_FROM_STREAM:
                        // Reads tags until the input ends; each tag is the field number shifted
                        // left three bits, ORed with the wire type.
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                switch (tag) {
                                    // readTag gives 0 at the end of input, which ends the loop.
                                    // After the loop, control falls into GET_DEFAULT_INSTANCE, so
                                    // this case returns the default instance, not this.
                                    case 0:
                                        done = true;
                                        continue;
                                    // 10 is (1 << 3) | 2, a length-delimited field 1; input that
                                    // is not valid UTF-8 raises InvalidProtocolBufferException.
                                    case 10:
                                        this.label_ = input.readStringRequireUtf8();
                                        continue;
                                    // 16 is (2 << 3) | 0, a varint field 2; a field that appears
                                    // again overwrites the earlier value.
                                    case 16:
                                        this.score_ = input.readInt32();
                                        continue;
                                    case 24:
                                        this.rank_ = input.readInt32();
                                        continue;
                                    // 34 is (4 << 3) | 2, the length-delimited detail.
                                    case 34:
                                        this.detail_ = input.readStringRequireUtf8();
                                        continue;
                                    default:
                                        // Unknown fields are skipped and not kept; skipField
                                        // returns false for an end-group tag, and that stops the
                                        // loop.
                                        if (!input.skipField(tag)) {
                                            done = true;
                                            break;
                                        }
                                        continue;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // dynamicMethod cannot throw checked exceptions, so the error is
                                // wrapped unchecked, with the partly filled message attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException ioException) {
                                // Other I/O errors become an InvalidProtocolBufferException
                                // carrying the same message before being wrapped.
                                throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        if (PARSER == null) {
                            synchronized (StatusItem.class) {
                                if (PARSER == null) {
                                    PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            /**
             * StatusReport uses this parser to read each nested item under field 6.
             */
            public static Parser<StatusItem> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface StatusItemOrBuilder extends MessageLiteOrBuilder {
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private StatusReport() {
        }

        public long getStartTime() {
            return this.startTime_;
        }

        public boolean isEnabled() {
            return this.enabled_;
        }

        public long getEndTime() {
            return this.endTime_;
        }

        public long getDuration() {
            return this.duration_;
        }

        public long getCount() {
            return this.count_;
        }

        public List<StatusItem> getItemsList() {
            return this.items_;
        }

        public int getItemsCount() {
            return this.items_.size();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in number order, 1 to 6, and each item is its own length-prefixed
            // message under field 6, so list order is kept on the wire.
            if (this.startTime_ != 0) {
                output.writeInt64(1, this.startTime_);
            }
            if (this.enabled_) {
                output.writeBool(2, this.enabled_);
            }
            if (this.endTime_ != 0) {
                output.writeInt64(3, this.endTime_);
            }
            if (this.duration_ != 0) {
                output.writeInt64(4, this.duration_);
            }
            if (this.count_ != 0) {
                output.writeInt64(5, this.count_);
            }
            for (int i = 0; i < this.items_.size(); i++) {
                output.writeMessage(6, this.items_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.startTime_ != 0) {
                // For example, a startTime_ of 300 needs one tag byte plus two varint bytes, 3 in
                // total.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.startTime_);
            }
            if (this.enabled_) {
                size += CodedOutputStream.computeBoolSize(2, this.enabled_);
            }
            if (this.endTime_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.endTime_);
            }
            if (this.duration_ != 0) {
                size += CodedOutputStream.computeInt64Size(4, this.duration_);
            }
            if (this.count_ != 0) {
                size += CodedOutputStream.computeInt64Size(5, this.count_);
            }
            for (int i = 0; i < this.items_.size(); i++) {
                // Each item adds its tag, its length prefix and its own getSerializedSize, which
                // is memoized as well.
                size += CodedOutputStream.computeMessageSize(6, this.items_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static StatusReport parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Builds a new instance from the bytes through this class's dynamicMethod, and throws
            // InvalidProtocolBufferException on malformed input.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean otherEnabled = true;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new StatusReport();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezing the list stops a finished message from being changed through
                    // getItemsList.
                    this.items_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    StatusReport other = (StatusReport) arg1;
                    this.startTime_ = visitor.visitLong(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
                    boolean enabled = this.enabled_;
                    if (!other.enabled_) {
                        otherEnabled = false;
                    }
                    // The flag's own value serves as its presence, so a merge sets enabled_ to
                    // true when the other report is enabled and otherwise keeps the current value.
                    this.enabled_ = visitor.visitBoolean(enabled, this.enabled_, otherEnabled, other.enabled_);
                    this.endTime_ = visitor.visitLong(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
                    this.duration_ = visitor.visitLong(this.duration_ != 0, this.duration_, other.duration_ != 0, other.duration_);
                    this.count_ = visitor.visitLong(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                    // Under a merge, the other report's items are added to this list.
                    this.items_ = visitor.visitList(this.items_, other.items_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    continue;
                                // 8 is (1 << 3) | 0, the varint startTime field.
                                case 8:
                                    this.startTime_ = input.readInt64();
                                    continue;
                                case 16:
                                    this.enabled_ = input.readBool();
                                    continue;
                                case 24:
                                    this.endTime_ = input.readInt64();
                                    continue;
                                case 32:
                                    this.duration_ = input.readInt64();
                                    continue;
                                case 40:
                                    this.count_ = input.readInt64();
                                    continue;
                                // 50 is (6 << 3) | 2. Each occurrence appends one item, so items
                                // collect in the order they arrive.
                                case 50:
                                    // items_ may still be the shared immutable empty list, which
                                    // cannot take an add.
                                    if (!this.items_.isModifiable()) {
                                        this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                    }
                                    this.items_.add(input.readMessage(StatusItem.parser(), extensionRegistry));
                                    continue;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    continue;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (StatusReport.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
