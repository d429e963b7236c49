/*
 * Cause codes carried in the first octet of an RP_ERROR cause element, each with a readable
 * description. The lookup map is filled in a static block from values(); its declaration must stay
 * above that block, because static initializers run in text order and the map would otherwise
 * still be null there.
 */
package upm.ts24011;

import java.util.HashMap;
import java.util.Map;

public enum RPCauseValue {
    UNASSIGNED_NUMBER(1, "Unassigned (unallocated) number"),
    OPERATOR_BARRING(8, "Operator determined barring"),
    CALL_BARRED(10, "Call barred"),
    RESERVED(11, "Reserved"),
    MESSAGE_REJECTED(21, "Short message transfer rejected"),
    DESTINATION_OUT_OF_ORDER(27, "Destination out of order"),
    UNIDENTIFIED_SUBSCRIBER(28, "Unidentified subscriber"),
    FACILITY_REJECTED(29, "Facility rejected"),
    UNKNOWN_SUBSCRIBER(30, "Unknown subscriber"),
    NETWORK_OUT_OF_ORDER(38, "Network out of order"),
    TEMPORARY_FAILURE(41, "Temporary failure"),
    CONGESTION(42, "Congestion"),
    RESOURCES_UNAVAILABLE(47, "Resources unavailable, unspecified"),
    FACILITY_NOT_SUBSCRIBED(50, "Requested facility not subscribed"),
    FACILITY_NOT_IMPLEMENTED(69, "Requested facility not implemented"),
    INVALID_REFERENCE_VALUE(81, "Invalid short message transfer reference value"),
    INCORRECT_MESSAGE(95, "Semantically incorrect message"),
    INVALID_MANDATORY_INFORMATION(96, "Invalid mandatory information"),
    INVALID_MESSAGE_TYPE(97, "Message type non-existent or not implemented"),
    INVALID_STATE(98, "Message not compatible with short message protocol state"),
    INVALID_INFORMATION_ELEMENT(99, "Information element non-existent or not implemented"),
    PROTOCOL_ERROR(111, "Protocol error, unspecified"),
    INTERNETWORKING(127, "Interworking, unspecified");

    int value;
    String description;

    private static final Map<Integer, RPCauseValue> BY_VALUE = new HashMap<>();
    static {
        for (RPCauseValue v : values()) BY_VALUE.put(v.value, v);
    }

    RPCauseValue (int v, String d) { value = v; description = d; }
    public int getValue() { return value; }
    public String getDescription() { return description; }
    /**
     * Codes not listed fall back to TEMPORARY_FAILURE rather than null, so a cause octet of 2
     * parses as TEMPORARY_FAILURE and is emitted again as 41.
     */
    static public RPCauseValue byValue(int val) { return BY_VALUE.getOrDefault(val, TEMPORARY_FAILURE); }
}
