package DorriNo;

/**
 * Fields start unset: position at -1, flags false, strings null.
 */
class ConnectionInfo {
   /** Connection information receiving the results of a column's meta-data */
   int position = -1;
   String schemaName = null;
   String tableName = null;
   String columnName = null;
   boolean hasDefault = false;
   String typeName = null;
   String comment = null;
   boolean isPrimaryKey = false;
   boolean isAutoIncrement = false;

}
