/*
 * Describes the metadata lookups: columns by four name patterns, tables by a catalog and two
 * patterns, and the columns of one named table.
 */
package DorriNo;

/**
 * Answers the columns of a table, the system tables' layouts (schema INFORMATION_SCHEMA) included,
 * and lists the tables. A null name matches every one.
 */
interface MetadataSource {
	ColumnMetaData[] getTableMetadata(String catalogPattern, String schemaPattern, String tablePattern, String columnPattern) throws Exception;

	TableMetaData[] getTables(String catalog, String schemaPattern, String tablePattern) throws Exception;

	ColumnMetaData[] getColumns(String catalog, String schemaPattern, String table) throws Exception;
}
