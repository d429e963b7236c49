/*
 * Numbering-plan codes for the low four header bits; byValue looks a code up in a map built when
 * the enum loads and gives null for codes not listed.
 */
package upm.ts24011;

import java.util.HashMap;
import java.util.Map;

public enum RPAddressNPI {
    UNKNOWN(0),
    ISDN(1), // telephony
    DATA(3),
    TELEX(4),
    SERVICE_CENTER_SPECIFIC_1(5),
    SERVICE_CENTER_SPECIFIC_2(6),
    NATIONAL(8),
    PRIVATE(9),
    ERMES(10),
    RESERVED(15);

    int value;

    private static final Map<Integer, RPAddressNPI> BY_VALUE = new HashMap<>();
    static {
        for (RPAddressNPI v : values()) BY_VALUE.put(v.value, v);
    }

    RPAddressNPI (int v) { value = v; }
    public int getValue() { return value; }
    static public RPAddressNPI byValue(int val) { return BY_VALUE.get(val); }
}
