/*
 * Lists the relay message types and maps each to its three-bit code, which depends on direction:
 * toward the network the codes are 0, 2, 4 and 6, toward the MS 1, 3 and 5, with no RP_SMMA.
 */
package upm.ts24011;

public enum RPMessageType {
    RP_DATA,
    RP_ACK,
    RP_ERROR,
    RP_SMMA,
    RP_RESERVED;

    /**
     * Codes without a type give RP_RESERVED, which parse rejects.
     */
    public static RPMessageType byValue(RPMessageDirection dir, int val) {
        if (dir == RPMessageDirection.MStoN)
            return switch (val) {
                case 0 -> RP_DATA;
                case 2 -> RP_ACK;
                case 4 -> RP_ERROR;
                case 6 -> RP_SMMA;
                default -> RP_RESERVED;
            };
        else
            return switch (val) {
                case 1 -> RP_DATA;
                case 3 -> RP_ACK;
                case 5 -> RP_ERROR;
                default -> RP_RESERVED;
            };
    }

    /**
     * Types without a code in this direction give 255.
     */
    public int getValue(RPMessageDirection dir) {
        if (dir == RPMessageDirection.MStoN)
            return switch (this) {
                case RP_DATA -> 0;
                case RP_ACK -> 2;
                case RP_ERROR -> 4;
                case RP_SMMA -> 6;
                default -> 255;
            };
        else
            return switch (this) {
                case RP_DATA -> 1;
                case RP_ACK -> 3;
                case RP_ERROR -> 5;
                default -> 255;
            };
    }
}
