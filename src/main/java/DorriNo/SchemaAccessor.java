/*
 * Declares a matching list call and save call for each kind of schema metadata: databases, tables,
 * columns, primary keys, foreign keys, indexes and statistics, each narrowed by database and table
 * filters.
 */
package DorriNo;

/**
 * Retrieves and saves schema information.
 */
public interface SchemaAccessor {

  CatalogInfo[] listDatabases() throws Exception;

  TableInfo[] listTables(String databaseFilter) throws Exception;

  /**
   * Filters come table first, then database; saveColumns takes them database first.
   */
  ColumnInfo[] listColumns(String tableFilter, String databaseFilter, String encryptedFields, String[] plainFields) throws Exception;

  /**
   * The list methods take the table filter before the database filter, while every save method
   * takes the database filter first, so arguments must be reordered when passing list results to a
   * save.
   */
  PrimaryKeyInfo[] listPrimaryKeys(String tableName, String tableFilter, String databaseFilter) throws Exception;

  /**
   * Foreign keys are carried as ColumnMetaData rather than a dedicated key type, both here and in
   * saveForeignKeys.
   */
  ColumnMetaData[] listForeignKeys(String tableName, String tableFilter, String databaseFilter) throws Exception;

  IndexInfo[] listIndexes(String tableName, String tableFilter, String databaseFilter) throws Exception;

  StatisticsInfo[] listStatistics(String tableName, String tableFilter, String databaseFilter) throws Exception;

  void saveDatabases(CatalogInfo[] databases) throws Exception;

  void saveTables(String dbfilter, TableInfo[] addedTables) throws Exception;

  void saveColumns(String databaseFilter, String tableFilter, String encryptedFields, String[] plainFields, ColumnInfo[] addedColumns) throws Exception;

  void savePrimaryKeys(String tableName, String databaseFilter, String tableFilter, PrimaryKeyInfo[] addedPrimaries) throws Exception;

  void saveForeignKeys(String tableName, String databaseFilter, String tableFilter, ColumnMetaData[] addedForeigns)
      throws Exception;

  void saveIndexes(String tableName, String databaseFilter, String tableFilter, IndexInfo[] addedIndexes) throws Exception;

  void saveStatistics(String tableName, String databaseFilter, String tableFilter, StatisticsInfo[] addedStatistics) throws Exception;
}
