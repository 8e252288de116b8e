package DorriNo;

/** A stored procedure the connection handler lists. */
interface ProcedureInfo {
}
