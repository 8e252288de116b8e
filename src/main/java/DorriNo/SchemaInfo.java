package DorriNo;

/** A schema the connection handler lists. */
interface SchemaInfo {
}
