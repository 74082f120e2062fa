/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/** One beacon identifier: bytes that read as a UUID, a hex string or an integer. */
public class Identifier implements Comparable<Identifier> {
    private static final Pattern HEX = Pattern.compile("^0x[0-9A-Fa-f]*$");
    private static final Pattern DEC = Pattern.compile("^0|[1-9][0-9]*$");
    private static final Pattern UUID_PATTERN = Pattern.compile("^[0-9A-Fa-f]{8}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{12}$");

    private final byte[] value;

    Identifier(byte[] value) {
        this.value = value;
    }

    /** Parses a UUID ("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"), hex ("0x0102") or decimal (0-65535) string. */
    public static Identifier parse(String stringValue) {
        if (stringValue == null) {
            throw new NullPointerException("Identifiers cannot be constructed from null pointers but \"stringValue\" is null.");
        }
        if (UUID_PATTERN.matcher(stringValue).matches()) {
            return new Identifier(hexBytes(stringValue.replace("-", "")));
        }
        if (HEX.matcher(stringValue).matches()) {
            return new Identifier(hexBytes(stringValue.substring(2)));
        }
        if (DEC.matcher(stringValue).matches()) {
            int v = Integer.parseInt(stringValue);
            if (v > 65535) {
                throw new IllegalArgumentException("Decimal formatted integers must be between 0 and 65535. Value: " + stringValue);
            }
            return new Identifier(new byte[] {(byte) (v >> 8), (byte) v});
        }
        throw new IllegalArgumentException("Unable to parse Identifier: " + stringValue);
    }

    private static byte[] hexBytes(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public UUID toUuid() {
        if (value.length != 16) {
            throw new UnsupportedOperationException("Only Identifiers backed by a byte array with length of exactly 16 can be UUIDs.");
        }
        long msb = new BigInteger(1, Arrays.copyOfRange(value, 0, 8)).longValue();
        long lsb = new BigInteger(1, Arrays.copyOfRange(value, 8, 16)).longValue();
        return new UUID(msb, lsb);
    }

    public int toInt() {
        if (value.length > 2) {
            throw new UnsupportedOperationException("Only supported for Identifiers with max byte length of 2");
        }
        int result = 0;
        for (byte b : value) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /** Two-byte identifiers read as a decimal number, 16-byte ones as a UUID, others as 0x-hex. */
    @Override
    public String toString() {
        if (value.length == 2) {
            return Integer.toString(toInt());
        }
        if (value.length == 16) {
            return toUuid().toString();
        }
        StringBuilder sb = new StringBuilder("0x");
        for (byte b : value) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && Arrays.equals(value, ((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public int compareTo(Identifier other) {
        if (value.length != other.value.length) {
            return value.length < other.value.length ? -1 : 1;
        }
        for (int i = 0; i < value.length; i++) {
            int c = Integer.compare(value[i] & 0xFF, other.value[i] & 0xFF);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
