package DorriNo;

/** A statement prepared on a connection. */
interface StatementHandle {
	SqlStatement getStatement();
}
