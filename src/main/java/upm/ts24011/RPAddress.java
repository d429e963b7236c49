/*
 * Holds an address (number, type of number, numbering plan) and converts it to and from an address
 * element body. The body is one header octet with the type of number in bits 5 to 7 and the plan
 * in bits 1 to 4, then the digits packed two per octet, low nibble first, padded with 0xF. The
 * String constructor and toString map a leading '+' to and from INTERNATIONAL.
 */
package upm.ts24011;

import java.nio.ByteBuffer;

public class RPAddress {
    String number;
    RPAddressTON ton;
    RPAddressNPI npi = RPAddressNPI.ISDN;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public RPAddressNPI getNpi() {
        return npi;
    }

    public void setNpi(RPAddressNPI npi) {
        this.npi = npi;
    }

    public RPAddressTON getTon() {
        return ton;
    }

    public void setTon(RPAddressTON ton) {
        this.ton = ton;
    }

    static final String BCD_ALPHABET = "0123456789ABCDEF";

    /**
     * Reads from offset to the end of data, low nibble before high; a high nibble of 0xF is
     * dropped only in the last octet, so bytes 0x21 0x43 0xF5 give "12345", and nibble values 10
     * to 15 come out as 'A' to 'F'.
     */
    private static String parseBCD(byte[] data, int offset) {
        StringBuilder result = new StringBuilder();

        for (int i = offset; i < data.length; i++) {
            result.append(BCD_ALPHABET.charAt((data[i] & 0x0f) >> 0));
            if ((i < data.length - 1) || ((data[i] & 0xf0) != 0xf0))
                result.append(BCD_ALPHABET.charAt((data[i] & 0xf0) >> 4));
        }

        return result.toString();
    }

    /**
     * Each character's index in BCD_ALPHABET becomes its nibble, first character low; an odd
     * length fills the last high nibble with 0xF, so "12345" gives 0x21 0x43 0xF5.
     */
    private static byte[] produceBCD(String num) {
        byte[] result = new byte[(num.length() + 1) / 2];

        for (int i = 0; i < result.length; i++) {
            int c1 = BCD_ALPHABET.indexOf(num.charAt(i * 2));
            int c2 = i * 2 + 1 >= num.length() ? 0x0f : BCD_ALPHABET.indexOf(num.charAt(i * 2 + 1));
            result[i] = (byte) (c2 << 4 | c1);
        }

        return result;
    }

    /**
     * Returns null for an empty body. Example: header 0xA1 gives type 2 (NATIONAL) and plan 1
     * (ISDN); the 0x07 mask removes the sign bits the shift carries in. Plan codes not listed in
     * RPAddressNPI come back as null.
     */
    static public RPAddress parse(byte[] data) {
        if (data.length > 0) {
            RPAddress result = new RPAddress();
            // bit 8 is ignored

            result.setTon(RPAddressTON.byValue((data[0] >> 4) & 0x07));
            result.setNpi(RPAddressNPI.byValue((data[0] >> 0) & 0x0f));
            result.setNumber(RPAddress.parseBCD(data, 1));
            return result;
        }
        return null;
    }

    @Override
    public String toString() {
        if (ton == RPAddressTON.INTERNATIONAL)
            return '+' + number;
        return number;
    }

    public RPAddress() {
        ton = RPAddressTON.UNKNOWN;
        number = "";
    }

    /**
     * A leading '+' sets INTERNATIONAL and is stripped; other text is kept whole with UNKNOWN, and
     * npi keeps ISDN from its initializer.
     */
    public RPAddress(String num) {
        if (num.startsWith("+")) {
            ton = RPAddressTON.INTERNATIONAL;
            number = num.substring(1);
        } else {
            ton = RPAddressTON.UNKNOWN;
            number = num;
        }
    }

    /**
     * Bit 8 of the first octet is always set, so international ISDN gives 0x91. A null npi is
     * written as UNKNOWN.
     */
    public byte[] emit() {
        if (null == number)
            return new byte[0];

        // One header octet plus one octet per two digits, rounded up, so five digits need 4 bytes.
        ByteBuffer result = ByteBuffer.allocate(1 + (number.length() + 1) / 2);
        result.put((byte) (0x80 | (ton.getValue() << 4) | (npi == null ? RPAddressNPI.UNKNOWN : npi).getValue()));
        result.put(produceBCD(number));
        return result.array();
    }
}
