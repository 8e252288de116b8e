package DorriNo;

/** The schema the system-table executors read: its listings and its metadata. */
interface SchemaSession extends SchemaAccessor, MetadataSource {
}
