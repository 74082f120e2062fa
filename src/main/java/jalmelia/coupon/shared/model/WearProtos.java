/*
 * Hand-written protocol buffer codecs for the coupon and gas-station lists, plus the locations
 * inside them, that the phone and the watch exchange as byte arrays. Each message class extends
 * Message, which holds the shared wire logic. A builder fills a private instance and copies it out
 * on build(). toByteArray() calls the class's writeTo, which writes each non-default field and
 * writes nested messages with a length prefix. parseFrom runs mergeFrom's tag loop, which hands
 * each tag to the class's readField and skips fields it does not know. Nested messages are read
 * under a pushed length limit so their tag loop ends at their own last byte.
 */
package jalmelia.coupon.shared.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages that the phone and the watch exchange over the Wearable Message API, in protocol
 * buffers wire format (written by hand with the members that both sides use):
 * <pre>
 * message Location { double latitude = 1; double longitude = 2; }
 * message Coupons {
 *   message Coupon { string title = 1; string description = 2; string logo = 3; string distance = 4;
 *                    string merchant = 5; Location location = 6; }
 *   repeated Coupon coupon = 1;
 * }
 * message GasStations {
 *   message GasPrice { double amount = 1; string type = 2; }
 *   message GasStation { string name = 1; string distance = 2; double cheapest = 3; string cheapest_str = 4;
 *                        string address = 5; Location location = 6; repeated GasPrice price = 7; }
 *   repeated GasStation gas_station = 1;
 * }
 * </pre>
 * As with generated messages, parseFrom throws InvalidProtocolBufferException on bytes that are not
 * such a message, unset fields read as "" or 0, and builder setters reject null.
 */
public final class WearProtos {

    /**
     * Instances exist only through parseFrom, the tag loops of enclosing messages, builders and
     * the empty defaults of getLocation, because every constructor is private.
     */
    private WearProtos() {
    }

    /** Writing and reading of one message's fields. */
    private abstract static class Message {
        /**
         * Implementations write only fields that differ from their default, so an all-default
         * message serializes to zero bytes.
         */
        abstract void writeTo(CodedOutputStream out) throws IOException;

        /** Reads one field of the given tag; returns false for a field this message doesn't know. */
        abstract boolean readField(CodedInputStream in, int tag) throws IOException;

        /**
         * Entry point for serializing any message, and the way writeMessage gets a nested
         * message's bytes and length.
         */
        public final byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                // CodedOutputStream buffers internally, so without this flush the returned array
                // could miss the last bytes written.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // The checked IOException is turned into an unchecked one so callers of
                // toByteArray need no try block.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Shared tag loop for top-level and nested messages: readTag returns 0 at the end of the
         * input or at a pushed limit, which ends the loop. Scalar fields seen twice keep the last
         * value, and repeated fields append.
         */
        final <T extends Message> T mergeFrom(CodedInputStream in) throws IOException {
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                // A tag that readField rejects is skipped by wire type; skipField returns false
                // only on an end-group tag, which stops the loop so the caller's checkLastTagWas
                // can reject it.
                if (!readField(in, tag) && !in.skipField(tag)) {
                    break;
                }
            }
            // The cast is unchecked, but it only returns the receiver under its own static type.
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }

        /**
         * Called by every parseFrom with a fresh message, so a parse never keeps state from
         * earlier data.
         */
        static <T extends Message> T parse(T message, byte[] data) throws InvalidProtocolBufferException {
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                message.mergeFrom(in);
                // Throws InvalidProtocolBufferException when the loop stopped on an end-group tag
                // rather than at the end of the data.
                in.checkLastTagWas(0);
                return message;
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                // Any other read failure is also reported as InvalidProtocolBufferException, so
                // parseFrom declares only that exception.
                throw new InvalidProtocolBufferException(e);
            }
        }

        /**
         * The caller has already consumed the field's tag; the varint length that follows bounds
         * the nested message.
         */
        static <T extends Message> T readMessage(CodedInputStream in, T message) throws IOException {
            // pushLimit returns the previous limit. While this limit is active, readTag returns 0
            // at the nested message's last byte, so mergeFrom does not run into the parent's next
            // field.
            int limit = in.pushLimit(in.readRawVarint32());
            message.mergeFrom(in);
            in.checkLastTagWas(0);
            // The outer limit is restored only after the nested message is fully consumed, so the
            // parent's loop continues right after it.
            in.popLimit(limit);
            return message;
        }

        /**
         * An empty string is the default and is not written, so the reader keeps its "" initial
         * value. A null value would fail here, which is why the builder setters refuse null.
         */
        static void writeString(CodedOutputStream out, int field, String value) throws IOException {
            if (!value.isEmpty()) {
                out.writeString(field, value);
            }
        }

        static void writeDouble(CodedOutputStream out, int field, double value) throws IOException {
            // Comparing raw bits leaves out only +0.0. For example, -0.0 has its sign bit set, so
            // it is written, and NaN is written too. Any other value costs a one-byte tag plus
            // eight bytes.
            if (Double.doubleToRawLongBits(value) != 0) {
                out.writeDouble(field, value);
            }
        }

        /**
         * Unlike the scalar helpers, this always writes, even when the nested message is empty: a
         * Location of 0, 0 still produces tag, length 0 and no body.
         */
        static void writeMessage(CodedOutputStream out, int field, Message value) throws IOException {
            // The nested message is serialized first because the length prefix must be known
            // before its bytes.
            byte[] bytes = value.toByteArray();
            // For example, field 6 with wire type 2 gives tag (6 << 3) | 2 = 50.
            out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            out.writeUInt32NoTag(bytes.length);
            out.writeRawBytes(bytes);
        }

        /**
         * Builds the key that readField compares against readTag's result. For example, field 1 as
         * fixed64 (wire type 1) gives 9, field 2 gives 17, and field 1 length-delimited (wire type
         * 2) gives 10.
         */
        static int tag(int field, int wireType) {
            return (field << 3) | wireType;
        }

        /**
         * Used by every builder method that takes an object, so no message field is ever null
         * except the optional location.
         */
        static <T> T checkNotNull(T value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return value;
        }
    }

    public static final class Location extends Message {
        /**
         * Latitude and longitude both start at 0.0 and are written only when non-zero (see
         * writeDouble).
         */
        private double latitude;
        private double longitude;

        private Location() {
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Location parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // On empty input no field is read, so the result is a Location at 0.0, 0.0.
            return parse(new Location(), data);
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            writeDouble(out, 1, latitude);
            writeDouble(out, 2, longitude);
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            // Only an exact tag match is read; field 1 arriving with another wire type is left to
            // skipField.
            if (tag == tag(1, WireFormat.WIRETYPE_FIXED64)) {
                latitude = in.readDouble();
            } else if (tag == tag(2, WireFormat.WIRETYPE_FIXED64)) {
                longitude = in.readDouble();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "Location{" + latitude + ", " + longitude + "}";
        }

        public static final class Builder {
            /**
             * The builder works on its own instance, which build() never hands out.
             */
            private final Location result = new Location();

            public Builder setLatitude(double value) {
                result.latitude = value;
                return this;
            }

            public Builder setLongitude(double value) {
                result.longitude = value;
                return this;
            }

            public Location build() {
                // A fresh copy per build() means later setter calls on the same builder do not
                // change Locations already built.
                Location copy = new Location();
                copy.latitude = result.latitude;
                copy.longitude = result.longitude;
                return copy;
            }
        }
    }

    public static final class Coupons extends Message {
        /**
         * Filled in wire order, one element per field-1 occurrence.
         */
        private final List<Coupon> coupon = new ArrayList<>();

        private Coupons() {
        }

        public int getCouponCount() {
            return coupon.size();
        }

        public Coupon getCoupon(int index) {
            // Throws IndexOutOfBoundsException outside 0 to getCouponCount() - 1, as List.get
            // does.
            return coupon.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Coupons parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new Coupons(), data);
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            // Each coupon is written as its own field-1 occurrence, which is how repeated message
            // fields are encoded.
            for (Coupon item : coupon) {
                writeMessage(out, 1, item);
            }
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            if (tag != tag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                return false;
            }
            // Each occurrence appends a new Coupon, so duplicates in the data stay as separate
            // list entries.
            coupon.add(readMessage(in, new Coupon()));
            return true;
        }

        @Override
        public String toString() {
            return "Coupons" + coupon;
        }

        public static final class Builder {
            /**
             * Collected separately from any built message, so the builder can keep adding after
             * build().
             */
            private final List<Coupon> coupon = new ArrayList<>();

            public Builder addCoupon(Coupon value) {
                coupon.add(checkNotNull(value));
                return this;
            }

            public Coupons build() {
                Coupons result = new Coupons();
                // The list is copied into the new message, so later addCoupon calls are not seen
                // by it; the Coupon objects themselves are shared.
                result.coupon.addAll(coupon);
                return result;
            }
        }

        public static final class Coupon extends Message {
            private String title = "";
            private String description = "";
            private String logo = "";
            private String distance = "";
            private String merchant = "";
            /**
             * null means "not set"; this is the only field that is not given a default value.
             */
            private Location location;

            private Coupon() {
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getLogo() {
                return logo;
            }

            public String getDistance() {
                return distance;
            }

            public String getMerchant() {
                return merchant;
            }

            public boolean hasLocation() {
                // After a round trip this is true whenever a location was set, even at 0, 0,
                // because writeMessage writes the empty nested message.
                return location != null;
            }

            public Location getLocation() {
                // When unset, each call returns a new all-zero Location rather than null, so
                // callers can read coordinates without checking hasLocation.
                return location != null ? location : new Location();
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static Coupon parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return parse(new Coupon(), data);
            }

            @Override
            void writeTo(CodedOutputStream out) throws IOException {
                writeString(out, 1, title);
                writeString(out, 2, description);
                writeString(out, 3, logo);
                writeString(out, 4, distance);
                writeString(out, 5, merchant);
                // The null check is what keeps an unset location off the wire, since writeMessage
                // itself writes even an empty message.
                if (location != null) {
                    writeMessage(out, 6, location);
                }
            }

            @Override
            boolean readField(CodedInputStream in, int tag) throws IOException {
                // All six fields are length-delimited, so checking the wire type once lets the
                // switch dispatch on the field number alone; a field 1 sent as a varint, for
                // example, is skipped.
                if (WireFormat.getTagWireType(tag) != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    return false;
                }
                switch (WireFormat.getTagFieldNumber(tag)) {
                    // readStringRequireUtf8 makes malformed UTF-8 fail the parse with
                    // InvalidProtocolBufferException.
                    case 1: title = in.readStringRequireUtf8(); break;
                    case 2: description = in.readStringRequireUtf8(); break;
                    case 3: logo = in.readStringRequireUtf8(); break;
                    case 4: distance = in.readStringRequireUtf8(); break;
                    case 5: merchant = in.readStringRequireUtf8(); break;
                    // A second field-6 occurrence replaces the location read earlier instead of
                    // merging into it.
                    case 6: location = readMessage(in, new Location()); break;
                    default: return false;
                }
                return true;
            }

            @Override
            public String toString() {
                // Only title, merchant and distance are shown, for example "Coupon{Half off,
                // Store, 0.4 mi}".
                return "Coupon{" + title + ", " + merchant + ", " + distance + "}";
            }

            public static final class Builder {
                /**
                 * Strings start as "" from Coupon's field initializers, so unset builder fields
                 * build as empty strings.
                 */
                private final Coupon result = new Coupon();

                public Builder setTitle(String value) {
                    result.title = checkNotNull(value);
                    return this;
                }

                public Builder setDescription(String value) {
                    result.description = checkNotNull(value);
                    return this;
                }

                public Builder setLogo(String value) {
                    result.logo = checkNotNull(value);
                    return this;
                }

                public Builder setDistance(String value) {
                    result.distance = checkNotNull(value);
                    return this;
                }

                public Builder setMerchant(String value) {
                    result.merchant = checkNotNull(value);
                    return this;
                }

                public Builder setLocation(Location value) {
                    result.location = checkNotNull(value);
                    return this;
                }

                public Coupon build() {
                    Coupon copy = new Coupon();
                    copy.title = result.title;
                    copy.description = result.description;
                    copy.logo = result.logo;
                    copy.distance = result.distance;
                    copy.merchant = result.merchant;
                    // The built coupon refers to the same Location object as the builder, which
                    // has no setters once built.
                    copy.location = result.location;
                    return copy;
                }
            }
        }
    }

    public static final class GasStations extends Message {
        /**
         * Filled in wire order, one element per field-1 occurrence.
         */
        private final List<GasStation> gasStation = new ArrayList<>();

        private GasStations() {
        }

        public int getGasStationCount() {
            return gasStation.size();
        }

        public GasStation getGasStation(int index) {
            return gasStation.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GasStations parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new GasStations(), data);
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            for (GasStation item : gasStation) {
                // Each station is written as its own field-1 occurrence.
                writeMessage(out, 1, item);
            }
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            if (tag != tag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                return false;
            }
            // Each occurrence appends a new GasStation, so stations repeated in the data stay as
            // separate entries.
            gasStation.add(readMessage(in, new GasStation()));
            return true;
        }

        @Override
        public String toString() {
            return "GasStations" + gasStation;
        }

        public static final class Builder {
            private final List<GasStation> gasStation = new ArrayList<>();

            public Builder addGasStation(GasStation value) {
                gasStation.add(checkNotNull(value));
                return this;
            }

            public GasStations build() {
                GasStations result = new GasStations();
                // The list is copied, so stations added to the builder later are not seen by
                // messages already built.
                result.gasStation.addAll(gasStation);
                return result;
            }
        }

        /**
         * Has no parseFrom of its own; instances come from GasStation's field-7 reads or from the
         * builder.
         */
        public static final class GasPrice extends Message {
            /**
             * An amount of 0.0 is not written, and reads back as 0.0.
             */
            private double amount;
            private String type = "";

            private GasPrice() {
            }

            public double getAmount() {
                return amount;
            }

            public String getType() {
                return type;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            @Override
            void writeTo(CodedOutputStream out) throws IOException {
                writeDouble(out, 1, amount);
                writeString(out, 2, type);
            }

            @Override
            boolean readField(CodedInputStream in, int tag) throws IOException {
                // The two fields have different wire types, so each is matched on its full tag.
                if (tag == tag(1, WireFormat.WIRETYPE_FIXED64)) {
                    amount = in.readDouble();
                } else if (tag == tag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                    type = in.readStringRequireUtf8();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public String toString() {
                // For example, type "diesel" and amount 3.49 print as "diesel=3.49".
                return type + "=" + amount;
            }

            public static final class Builder {
                private final GasPrice result = new GasPrice();

                public Builder setAmount(double value) {
                    result.amount = value;
                    return this;
                }

                public Builder setType(String value) {
                    result.type = checkNotNull(value);
                    return this;
                }

                public GasPrice build() {
                    // A fresh copy per build() keeps already built prices unchanged when the
                    // builder is reused.
                    GasPrice copy = new GasPrice();
                    copy.amount = result.amount;
                    copy.type = result.type;
                    return copy;
                }
            }
        }

        public static final class GasStation extends Message {
            private String name = "";
            private String distance = "";
            /**
             * Written only when its raw bits are non-zero, like every double here.
             */
            private double cheapest;
            private String cheapestStr = "";
            private String address = "";
            private Location location;
            /**
             * Prices keep wire order, one entry per field-7 occurrence.
             */
            private final List<GasPrice> price = new ArrayList<>();

            private GasStation() {
            }

            public String getName() {
                return name;
            }

            public String getDistance() {
                return distance;
            }

            public double getCheapest() {
                return cheapest;
            }

            public String getCheapestStr() {
                return cheapestStr;
            }

            public String getAddress() {
                return address;
            }

            public boolean hasLocation() {
                return location != null;
            }

            public Location getLocation() {
                // When unset, each call returns a new all-zero Location rather than null.
                return location != null ? location : new Location();
            }

            public int getPriceCount() {
                return price.size();
            }

            public GasPrice getPrice(int index) {
                // Throws IndexOutOfBoundsException outside 0 to getPriceCount() - 1.
                return price.get(index);
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static GasStation parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return parse(new GasStation(), data);
            }

            @Override
            void writeTo(CodedOutputStream out) throws IOException {
                writeString(out, 1, name);
                writeString(out, 2, distance);
                writeDouble(out, 3, cheapest);
                writeString(out, 4, cheapestStr);
                writeString(out, 5, address);
                // Without this check an unset location would still go out as an empty nested
                // message.
                if (location != null) {
                    writeMessage(out, 6, location);
                }
                // Each price is written as its own field-7 occurrence, after the scalar fields and
                // location.
                for (GasPrice item : price) {
                    writeMessage(out, 7, item);
                }
            }

            @Override
            boolean readField(CodedInputStream in, int tag) throws IOException {
                // Field 3 is the only fixed64 field here, so it is matched before the wire-type
                // filter that the other fields share.
                if (tag == tag(3, WireFormat.WIRETYPE_FIXED64)) {
                    cheapest = in.readDouble();
                    return true;
                }
                // Every remaining field is length-delimited; any other wire type goes to
                // skipField.
                if (WireFormat.getTagWireType(tag) != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    return false;
                }
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1: name = in.readStringRequireUtf8(); break;
                    case 2: distance = in.readStringRequireUtf8(); break;
                    case 4: cheapestStr = in.readStringRequireUtf8(); break;
                    case 5: address = in.readStringRequireUtf8(); break;
                    case 6: location = readMessage(in, new Location()); break;
                    // Unlike the scalar fields, which keep the last value, each price occurrence
                    // appends to the list.
                    case 7: price.add(readMessage(in, new GasPrice())); break;
                    default: return false;
                }
                return true;
            }

            @Override
            public String toString() {
                return "GasStation{" + name + ", " + address + ", " + distance + ", " + price + "}";
            }

            public static final class Builder {
                /**
                 * The builder's own instance collects prices in its list until build() copies them
                 * out.
                 */
                private final GasStation result = new GasStation();

                public Builder setName(String value) {
                    result.name = checkNotNull(value);
                    return this;
                }

                public Builder setDistance(String value) {
                    result.distance = checkNotNull(value);
                    return this;
                }

                public Builder setCheapest(double value) {
                    result.cheapest = value;
                    return this;
                }

                public Builder setCheapestStr(String value) {
                    result.cheapestStr = checkNotNull(value);
                    return this;
                }

                public Builder setAddress(String value) {
                    result.address = checkNotNull(value);
                    return this;
                }

                public Builder setLocation(Location value) {
                    result.location = checkNotNull(value);
                    return this;
                }

                public Builder addPrice(GasPrice value) {
                    result.price.add(checkNotNull(value));
                    return this;
                }

                public GasStation build() {
                    GasStation copy = new GasStation();
                    copy.name = result.name;
                    copy.distance = result.distance;
                    copy.cheapest = result.cheapest;
                    copy.cheapestStr = result.cheapestStr;
                    copy.address = result.address;
                    copy.location = result.location;
                    // The price list is copied, so addPrice calls after build() do not reach this
                    // station; the GasPrice and Location objects are shared.
                    copy.price.addAll(result.price);
                    return copy;
                }
            }
        }
    }
}
