package DorriNo;

/** A parameter or result column of a stored procedure. */
interface ProcedureColumnInfo {
}
