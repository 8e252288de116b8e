/*
 * Builds primary-key constraint rows from database metadata, filtered by the inherited catalog and
 * table names. It picks the databases, lists the tables of each, checks their columns for key
 * flags, and emits one row for each table that has any key column. The rows are returned through
 * an in-memory reader over the requested columns.
 */
package DorriNo;

import java.util.ArrayList;

final class PrimaryKeyConstraintsReader extends MetadataReader {

    public PrimaryKeyConstraintsReader(DatabaseList connections, ColumnMetaData[] columns) throws Exception {
        super(connections, columns);
    }

    @Override
    public DataReader read() throws Exception {
        ArrayList<RecordReader> rows = new ArrayList<RecordReader>();
        // An empty catalog name means every database. A named catalog that is not found leaves the
        // list empty, so no rows are produced.
        boolean wildcardCatalog = StringUtil.isNullOrEmpty(catalogName);
        DatabaseList databases = null;
        if (wildcardCatalog) {
            databases = allDatabases;
        } else {
            databases = new DatabaseList();
            DatabaseEntry database = allDatabases.find(catalogName);
            if (database != null) {
                databases.items.add(database);
            }
        }
        // An empty table name means every table that each database reports.
        boolean wildcardTable = StringUtil.isNullOrEmpty(tableName);
        ArrayList<String> tables = new ArrayList<String>();
        for (DatabaseEntry database : databases.items) {
            // The table list is reused, so it is cleared for each database.
            tables.clear();
            if (wildcardTable) {
                TableMetaData[] tableMetadatas = new TableMetaData[0];
                // A failing table lookup is logged and treated as no tables, so the other
                // databases are still scanned.
                try {
                    tableMetadatas = database.metadata.getTables(null, null, null);
                } catch (Exception x) {
                    if (logger != null) {
                        logger.log(0, logSource, StringUtil.errorMessage(x));
                    }
                }
                for (TableMetaData tableMetaData : tableMetadatas) {
                    tables.add(tableMetaData.getName());
                }
            } else {
                tables.add(tableName);
            }
            for (String table : tables) {
                ColumnMetaData[] columnMetadatas = new ColumnMetaData[0];
                // A failing column lookup is handled the same way: the table has no key columns
                // and so gets no row.
                try {
                    columnMetadatas = database.metadata.getColumns(null, null, table);
                } catch (Exception x) {
                    if (logger != null) {
                        logger.log(0, logSource, StringUtil.errorMessage(x));
                    }
                }
                // One key column is enough, so a composite key still produces a single row per
                // table.
                boolean hasKey = false;
                for (ColumnMetaData columnMetadata : columnMetadatas) {
                    if (columnMetadata.isKey()) {
                        hasKey = true;
                        break;
                    }
                }
                if (hasKey) {
                    RecordReader row = RecordFactory.create();
                    row.put("CONSTRAINT_SCHEMA", database.name);
                    // The constraint name is always PRIMARY, and the database name fills both the
                    // constraint schema and the table schema.
                    row.put("CONSTRAINT_NAME", "PRIMARY");
                    row.put("CONSTRAINT_TYPE", "PRIMARY KEY");
                    row.put("TABLE_SCHEMA", database.name);
                    row.put("TABLE_NAME", table);
                    rows.add(row);
                }
            }
        }
        return new RowListReader(columns, rows, this);
    }
}
