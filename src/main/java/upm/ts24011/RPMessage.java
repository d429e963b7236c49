/*
 * Converts short-message relay messages between bytes and an object holding type, reference,
 * addresses, cause and user data. parse takes the type from the low three bits of the first octet
 * together with the caller's direction, reads the reference octet, then reads the length-prefixed
 * elements that the type calls for through readLV and readTLV, handing address bodies to
 * RPAddress.parse. emit writes the same layout back, so direction and type must be set before it
 * is called. main runs parse-then-emit round trips on sample hex and prints whether the output
 * matches the input.
 */
package upm.ts24011;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HexFormat;

public class RPMessage {

    /**
     * emit needs this to choose the type code; parse sets it from its argument.
     */
    private RPMessageDirection direction;
    private RPMessageType type;
    /**
     * Kept as a signed byte, so toString shows 0x80 as -128; emit writes the same octet back.
     */
    private byte messageReference;

    private RPAddress originatorAddress;
    private RPAddress destinationAddress;

    private RPCauseValue causeValue;

    /**
     * Null means absent: emit then writes a zero-length element for RP_DATA and leaves out the
     * 0x41 element for RP_ACK and RP_ERROR.
     */
    private byte[] userData;

    public RPMessageDirection getDirection() { return this.direction; }
    public void setDirection(RPMessageDirection direction) { this.direction = direction; }

    public RPMessageType getType() { return type; }
    public void setType(RPMessageType type) { this.type = type; }

    public byte getMessageReference() { return this.messageReference; }
    public void setMessageReference(byte value) { this.messageReference = value; }

    public byte[] getUserData() { return userData; }
    public void setUserData(byte[] userData) { this.userData = userData; }

    public RPAddress getOriginatorAddress() { return originatorAddress; }
    public void setOriginatorAddress(RPAddress originatorAddress) { this.originatorAddress = originatorAddress; }

    public RPAddress getDestinationAddress() { return destinationAddress; }
    public void setDestinationAddress(RPAddress destinationAddress) { this.destinationAddress = destinationAddress; }

    public RPCauseValue getCauseValue() { return causeValue; }
    public void setCauseValue(RPCauseValue causeValue) { this.causeValue = causeValue; }

    /**
     * offset is the index just past the element, where the next read starts.
     */
    record LV(int offset, byte[] body) { }
    record TLV(int offset, int tag, byte[] body) { }

    /**
     * Returns null at the end of data. It needs at least a tag and a length octet from offset, so a
     * tag with a zero length as the last two bytes gives an empty body.
     */
    private static TLV readTLV(byte[] data, int offset) {
        if (data.length <= offset)
            return null;

        if (data.length <= offset + 1)
            throw new IllegalArgumentException("Data too short");

        int tag = Byte.toUnsignedInt(data[offset++]);
        LV lv = readLV(data, offset);
        return new TLV(lv.offset(), tag, lv.body());
    }

    /**
     * Returns null at or past the end of data; otherwise the length octet is read unsigned (0 to
     * 255) and that many bytes are copied. Example: bytes 02 AA BB at offset o give LV(o + 3, {AA,
     * BB}); a length running past the data throws.
     */
    private static LV readLV(byte[] data, int offset) {
        if (data.length <= offset)
            return null;

        int len = Byte.toUnsignedInt(data[offset++]);
        if (offset + len > data.length)
            throw new IllegalArgumentException("Data too short");

        return new LV(offset + len, Arrays.copyOfRange(data, offset, offset + len));
    }

    /**
     * Example: 05 02 01 26 toward the MS gives RP_ERROR, reference 2 and a one-octet cause 0x26 =
     * 38 (NETWORK_OUT_OF_ORDER), with no user data element after it.
     */
    public static RPMessage parse(RPMessageDirection direction, byte[] data) {
        if (data.length < 2)
            throw new IllegalArgumentException("Message too short");

        // The same code means different types in the two directions; for instance, 1 is RP_DATA
        // toward the MS but reserved toward the network.
        RPMessageType t = RPMessageType.byValue(direction, data[0] & 7);
        if (t == RPMessageType.RP_RESERVED)
            throw new IllegalArgumentException("Invalid message type");
        RPMessage result = new RPMessage();
        result.setDirection(direction);
        result.setType(t);
        result.setMessageReference(data[1]);
        int offset = 2;

        LV lv;
        TLV tlv;

        // RP_SMMA carries only type and reference, so anything after the second octet is ignored;
        // for the other types, bytes after the last element read are ignored too.
        switch (t) {
            case RP_DATA:
                lv = readLV(data, offset);
                if (null == lv)
                    throw new IllegalArgumentException("Missing originator address");
                // A zero-length address element yields null here.
                result.setOriginatorAddress(RPAddress.parse(lv.body()));

                offset = lv.offset;
                lv = readLV(data, offset);
                if (null == lv)
                    throw new IllegalArgumentException("Missing destination address");
                result.setDestinationAddress(RPAddress.parse(lv.body()));

                offset = lv.offset;
                lv = readLV(data, offset);
                if (null == lv)
                    throw new IllegalArgumentException("Missing user data");
                offset = lv.offset;

                result.setUserData(lv.body());
                break;
            case RP_ERROR:
                lv = readLV(data, offset);
                if (null == lv)
                    throw new IllegalArgumentException("Missing cause value");
                // An empty cause element leaves causeValue null.
                if (lv.body().length > 0)
                    result.setCauseValue(RPCauseValue.byValue(Byte.toUnsignedInt(lv.body()[0])));
                offset = lv.offset;
                // falls through: the optional user data element follows the cause

            case RP_ACK:
                // Only an element tagged 0x41 is kept as user data; an element with another tag is
                // read and dropped.
                tlv = readTLV(data, offset);
                if (tlv != null && tlv.tag() == 0x41)
                    result.setUserData(tlv.body());
                break;
            default:
                break;
        }
        return result;
    }

    private static void writeTLV(ByteArrayOutputStream stream, int tag, byte[] data) throws IOException {
        stream.write(tag);
        writeLV(stream, data);
    }

    /**
     * A null body is written as length 0, which readLV reads back as an empty array rather than
     * null. A body must fit the single length octet, so at most 255 bytes.
     */
    private static void writeLV(ByteArrayOutputStream stream, byte[] data) throws IOException {
        if (null == data)
            stream.write(0);
        else {
            stream.write(data.length);
            stream.write(data);
        }
    }

    public byte[] emit() throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // A type with no code in this direction, such as RP_SMMA toward the MS, is written as
        // 0xFF.
        result.write(getType().getValue(getDirection()));
        result.write(getMessageReference());
        switch (getType()) {
            case RP_DATA:
                // A null address becomes a zero-length element, which parse reads back as null.
                writeLV(result, getOriginatorAddress() == null ? new byte[0] : getOriginatorAddress().emit());
                writeLV(result, getDestinationAddress() == null ? new byte[0] : getDestinationAddress().emit());
                writeLV(result, getUserData());
                break;
            case RP_ERROR:
                // RP_ERROR needs causeValue set; the cause is written as a one-octet element.
                writeLV(result, new byte[] { (byte) getCauseValue().value });
                // falls through: the optional user data element follows the cause
            case RP_ACK:
                if (null != getUserData())
                    writeTLV(result, 0x41, getUserData());
                break;
            default:
                break;
        }
        return result.toByteArray();
    }

    @Override
    public String toString() {
        String d = getUserData() != null ? HexFormat.of().formatHex(getUserData()) : "";

        return "RPMessage { type = " + getType() + ", reference = " + getMessageReference() + ", originatorAddress = " + getOriginatorAddress()
            + ", destinationAddress = " + getDestinationAddress() + ", causeValue = " + getCauseValue() + ", user_data = " + d + " }";
    }

    /**
     * Runs one parse-then-emit round trip; only exceptions from emit are caught, so a parse
     * exception ends main.
     */
    private static void test(String testId, String pdu, RPMessageDirection direction) {
        System.out.println(testId + ": original PDU = " + pdu + ", direction = " + direction);
        RPMessage msg = RPMessage.parse(direction, HexFormat.of().parseHex(pdu));
        System.out.println(testId + ": decoded " + msg.toString());
        try {
            String pdu2 = HexFormat.of().formatHex(msg.emit());
            System.out.println(testId + ": encoded " + pdu2);
            // HexFormat writes lowercase, so a sample PDU must be given in lowercase hex to match.
            if (pdu.equals(pdu2))
                System.out.println(testId + ": encoded PDU matches");
            else
                System.out.println(testId + ": !!!! encoded PDU DOES NOT MATCH");
        } catch (Exception ex) {
            System.out.println(testId + ": exception while serializing: " + ex);
        }
    }

    public static void main(String[] args) {
        test(
                "Deliver",
                "016c07919731899699f30013240b919702927953f" +
                        "340003211128181652100",
                RPMessageDirection.NtoMS
        );

        test(
                "SM_ACK 1",
                "05020126",
                RPMessageDirection.NtoMS
        );
    }


}
