/*
 * Type-of-number codes for header bits 5 to 7; all eight three-bit values are listed, so every
 * code RPAddress.parse extracts resolves through byValue.
 */
package upm.ts24011;

import java.util.HashMap;
import java.util.Map;

public enum RPAddressTON {
    UNKNOWN(0),
    INTERNATIONAL(1),
    NATIONAL(2),
    NETWORK_SPECIFIC(3),
    SUBSCRIBER(4),
    ALPHANUMERIC(5), // GSM 7-bit default alphabet
    ABBREVIATED(6),
    RESERVED(7);

    int value;

    private static final Map<Integer, RPAddressTON> BY_VALUE = new HashMap<>();
    static {
        for (RPAddressTON v : values()) BY_VALUE.put(v.value, v);
    }

    RPAddressTON (int v) { value = v; }
    public int getValue() { return value; }
    static public RPAddressTON byValue(int val) { return BY_VALUE.get(val); }
}
