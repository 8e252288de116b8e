package DorriNo;

/** A user function the connection handler lists. */
interface FunctionInfo {
}
