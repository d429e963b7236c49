/*
 * Checks the RP message codec in both directions: hex text becomes bytes, RPMessage.parse decodes
 * them for a given direction, and messages built with setters are compared byte for byte with emit
 * output. Error paths are checked by their exact exception message. RPAddress and RPCauseValue are
 * also tested on their own, and so is the self-check main.
 */
package upm.ts24011;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class RPMessageTest {

    /**
     * Reads two hex digits per byte, so test strings match the wire bytes; an odd length or a
     * non-hex character throws.
     */
    private static byte[] hex(String s) { return HexFormat.of().parseHex(s); }

    /**
     * Requires exactly this message; the PDU is passed as the failure text so a mismatch shows
     * which input broke.
     */
    private static void assertParseFails(String message, RPMessageDirection direction, String pdu) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> RPMessage.parse(direction, hex(pdu)));
        assertEquals(message, e.getMessage(), pdu);
    }

    @Test
    void selfCheckProgramReportsBothSamplesMatch() {
        // System.out is swapped for a buffer and restored in finally, so a throwing main cannot
        // leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RPMessage.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Deliver: encoded PDU matches"), text);
        assertTrue(text.contains("SM_ACK 1: encoded PDU matches"), text);
    }

    @Test
    void parseDecodesRpDataWithEmptyDestination() {
        // Layout: 01 type, 6c reference, 07-byte originator, 00 empty destination (read back as
        // null), then 0x13 = 19 bytes of user data.
        RPMessage m = RPMessage.parse(RPMessageDirection.NtoMS,
                hex("016c07919731899699f30013240b919702927953f340003211128181652100"));
        assertEquals(RPMessageType.RP_DATA, m.getType());
        assertEquals(0x6c, m.getMessageReference());
        assertEquals("+79139869993", m.getOriginatorAddress().toString());
        assertEquals(RPAddressNPI.ISDN, m.getOriginatorAddress().getNpi());
        assertNull(m.getDestinationAddress());
        assertArrayEquals(hex("240b919702927953f340003211128181652100"), m.getUserData());
    }

    @Test
    void emitEncodesRpDataBuiltWithSettersAndNullOriginatorAsEmpty() throws Exception {
        RPMessage m = new RPMessage();
        m.setDirection(RPMessageDirection.MStoN);
        m.setType(RPMessageType.RP_DATA);
        m.setMessageReference((byte) 0x10);
        m.setDestinationAddress(new RPAddress("+4912345"));
        m.setUserData(new byte[] { 1, 2 });
        // Expected: 00 type, 10 reference, 00 for the null originator, then a 05-byte destination:
        // 91, then 4912345 packed as swapped pairs 94 21 43 f5. Last come 02 and the two data
        // bytes.
        assertArrayEquals(hex("0010000591942143f502" + "0102"), m.emit());
    }

    @Test
    void typeCodeDependsOnDirection() throws Exception {
        // RP_ACK is code 2 from the mobile side but 3 from the network side, so the type mapping
        // depends on direction.
        assertEquals(RPMessageType.RP_ACK, RPMessage.parse(RPMessageDirection.MStoN, hex("0201")).getType());
        assertEquals(RPMessageType.RP_ACK, RPMessage.parse(RPMessageDirection.NtoMS, hex("0301")).getType());
        // only the low three bits carry the type
        assertEquals(RPMessageType.RP_SMMA, RPMessage.parse(RPMessageDirection.MStoN, hex("fe01")).getType());
        // Code 6 has no meaning from the network side, yet from the mobile side it is RP_SMMA, as
        // the emit below shows.
        assertParseFails("Invalid message type", RPMessageDirection.NtoMS, "0601");

        RPMessage smma = new RPMessage();
        smma.setDirection(RPMessageDirection.MStoN);
        smma.setType(RPMessageType.RP_SMMA);
        smma.setMessageReference((byte) 7);
        assertArrayEquals(hex("0607"), smma.emit());
    }

    @Test
    void userDataIsTakenOnlyFromTag41() {
        // Tag 0x41 introduces length-prefixed user data; under tag 0x42 the same bytes are skipped
        // and user data stays null.
        assertArrayEquals(hex("aabb"), RPMessage.parse(RPMessageDirection.NtoMS, hex("030141" + "02aabb")).getUserData());
        assertNull(RPMessage.parse(RPMessageDirection.NtoMS, hex("030142" + "02aabb")).getUserData());
    }

    @Test
    void rpErrorCarriesCauseAndOptionalUserDataBothWays() throws Exception {
        // 04 type, 09 reference, a one-byte cause block holding 0x2a, then tag 41 with two data
        // bytes; emit rebuilds the same bytes.
        byte[] pdu = hex("0409012a" + "4102aabb");
        RPMessage m = RPMessage.parse(RPMessageDirection.MStoN, pdu);
        assertEquals(RPCauseValue.CONGESTION, m.getCauseValue());
        assertArrayEquals(hex("aabb"), m.getUserData());
        assertArrayEquals(pdu, m.emit());
    }

    @Test
    void parseReportsEachError() {
        // Each PDU ends just before the named field; the last declares a 3-byte originator but
        // supplies only 91.
        assertParseFails("Message too short", RPMessageDirection.NtoMS, "01");
        assertParseFails("Invalid message type", RPMessageDirection.NtoMS, "0701");
        assertParseFails("Missing originator address", RPMessageDirection.NtoMS, "0101");
        assertParseFails("Missing destination address", RPMessageDirection.NtoMS, "010100");
        assertParseFails("Missing user data", RPMessageDirection.NtoMS, "01010000");
        assertParseFails("Missing cause value", RPMessageDirection.NtoMS, "0501");
        assertParseFails("Data too short", RPMessageDirection.NtoMS, "01010391");
    }

    @Test
    void addressEncodesTonNpiAndPaddedBcdAndParsesBack() {
        byte[] international = new RPAddress("+12345").emit();
        // 91 marks an international ISDN number; the odd fifth digit gets f in the spare nibble.
        assertArrayEquals(hex("912143f5"), international);
        RPAddress back = RPAddress.parse(international);
        assertEquals(RPAddressTON.INTERNATIONAL, back.getTon());
        assertEquals("+12345", back.toString());

        // Without a plus the type byte is 81, and four digits need no padding.
        assertArrayEquals(hex("812143"), new RPAddress("1234").emit());
        assertEquals("1234", RPAddress.parse(hex("812143")).toString());
    }

    @Test
    void addressWithUnlistedNpiHasNullNpi() {
        // Type byte 0x92 keeps the international plus, but its plan value matches no NPI entry, so
        // getNpi is null.
        RPAddress a = RPAddress.parse(hex("9221"));
        assertNull(a.getNpi());
        assertEquals("+12", a.toString());
    }

    @Test
    void causeValueLookupFallsBackToTemporaryFailure() {
        // 38 has its own entry, while 2 falls back to TEMPORARY_FAILURE.
        assertEquals("Network out of order", RPCauseValue.byValue(38).getDescription());
        assertEquals(RPCauseValue.TEMPORARY_FAILURE, RPCauseValue.byValue(2));
    }
}
