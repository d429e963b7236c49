package upm.ts24011;

/**
 * Selects the type codes: even for MS to network, odd for network to MS.
 */
public enum RPMessageDirection {
    MStoN, // MS to Network direction
    NtoMS  // Network to MS direction
}
