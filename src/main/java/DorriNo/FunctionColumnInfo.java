package DorriNo;

/** A parameter or result column of a user function. */
interface FunctionColumnInfo {
}
