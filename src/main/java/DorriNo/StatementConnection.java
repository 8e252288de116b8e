package DorriNo;

/** The connection an unqualified table's select runs on. */
interface StatementConnection extends ConnectionContext {
}
