/*
 * Builds key-constraint rows for either the one table named by tableName or every table in
 * allTables. For each table it first gathers key names, either the requested keyName alone or
 * every key the table's metadata reports. It then asks the metadata for the primary and foreign
 * keys under each name. Each result becomes one record through addPrimaryKeyRow or
 * addForeignKeyRow. Metadata failures go to warningListener, when one is set, and are skipped
 * rather than thrown. The records are returned as a ListRowSet over this result's fields.
 */
package DorriNo;

import java.util.ArrayList;

final class KeyConstraintsResult extends MetaDataResult {


   public KeyConstraintsResult(final TableList tables, final FieldDescriptor[] fields) throws Exception {
      super(tables, fields);
   }

   /**
    * Returns the ResultSet
    *
    * @return the resultset
    */
   @Override
   public ResultRows getRows() throws Exception {

      ArrayList<RecordReader> records = new ArrayList<RecordReader>();

      // -----------------------------------------------------------------
      // Determine if a specific table was specified
      // -----------------------------------------------------------------
      boolean tableNameSpecified = true;
      if (StringUtil.isEmpty(tableName)) {
         tableNameSpecified = false;
      }

      // -----------------------------------------------------------------
      // Now get the entries to look at
      // -----------------------------------------------------------------
      TableList tables = new TableList();
      // A table name that allTables cannot find leaves the list empty, so the result has no rows
      // rather than an error.
      if (tableNameSpecified) {
         TableEntry table = allTables.find(tableName);
         if (table != null) {
            tables.entries.add(table);
         }
      }
      else {
         // Uses allTables itself, not a copy; the loop below only reads its entries.
         tables = allTables;
      }

      // -----------------------------------------------------------------
      // Determine if a specific key was specified
      // -----------------------------------------------------------------
      boolean keyNameSpecified = true;
      if (StringUtil.isEmpty(keyName)) {
         keyNameSpecified = false;
      }

      ArrayList<String> keyNames = new ArrayList<String>();
      for (TableEntry entry : tables.entries) {
         // Cleared for each table so that key names found for one table are not queried again
         // against the next.
         keyNames.clear();

         if (keyNameSpecified) {
            keyNames.add(keyName);
         }
         else {
            KeyInfo[] keys = null;
            try {
               keys = entry.metaData.getKeys(null,
                     null, null);
            }
            catch (Exception e) {
               if (warningListener != null) {
                  warningListener.warn(0, sessionName, StringUtil.getMessage(e));
               }
            }
            // A failed or null key lookup skips the whole table, so it contributes neither primary
            // nor foreign key rows.
            if (keys == null) {
               continue;
            }

            for (KeyInfo key : keys) {
               keyNames.add(key.getName());
            }
         }

         for (String name : keyNames) {
            // Starts as an empty array so that a failed lookup yields no rows for this name
            // instead of looping over null.
            PrimaryKeyInfo[] pckeys = new PrimaryKeyInfo[0];
            try {
               pckeys = entry.metaData.getPrimaryKeys(null, null, name);
            }
            catch (Exception e) {
               if (warningListener != null) {
                  warningListener.warn(0, sessionName, StringUtil.getMessage(e));
               }
            }
            for (PrimaryKeyInfo pk : pckeys) {
               RecordReader rec = RecordFactory.create();
               addPrimaryKeyRow(rec, pk, entry);
               records.add(rec);
            }

            // Same empty default as the primary keys: a failed foreign-key lookup adds nothing,
            // and the primary-key rows already collected for this name are kept.
            ForeignKeyInfo[] fkeys = new ForeignKeyInfo[0];
            try {
               fkeys = entry.metaData.getForeignKeys(null, null, name,
                     2);
            }
            catch (Exception e) {
               if (warningListener != null) {
                  warningListener.warn(0, sessionName, StringUtil.getMessage(e));
               }
            }
            for (ForeignKeyInfo fk : fkeys) {
               RecordReader rec = RecordFactory.create();
               addForeignKeyRow(rec, fk, entry);
               records.add(rec);
            }
         }
      }

      return new ListRowSet(this, records, fields);
   }

   private void addPrimaryKeyRow(final RecordReader record, final PrimaryKeyInfo key, final TableEntry table)
         throws DriverException
   {
      // Primary-key rows use the fixed constraint name PRIMARY and leave all referenced-* columns
      // null; both catalog columns are the constant "def".
      record.setValue("CONSTRAINT_CATALOG", "def");
      record.setValue("CONSTRAINT_SCHEMA", table.schemaName);
      record.setValue("CONSTRAINT_NAME", "PRIMARY");
      record.setValue("TABLE_CATALOG", "def");
      record.setValue("TABLE_SCHEMA", table.schemaName);
      record.setValue("TABLE_NAME", key.getTableName());
      record.setValue("COLUMN_NAME", key.getColumnName());
      // The ordinal is stored as text, so ordinal 1 becomes "1".
      record.setValue("ORDINAL_POSITION", key.getOrdinal() + "");
      record.setValue("POSITION_IN_UNIQUE_CONSTRAINT", null);
      record.setValue("REFERENCED_TABLE_SCHEMA", null);
      record.setValue("REFERENCED_TABLE_NAME", null);
      record.setValue("REFERENCED_COLUMN_NAME", null);
   }

   private void addForeignKeyRow(final RecordReader record, final ForeignKeyInfo key, final TableEntry table)
         throws DriverException
   {
      record.setValue("CONSTRAINT_CATALOG", "def");
      record.setValue("CONSTRAINT_SCHEMA", table.schemaName);

      record.setValue("CONSTRAINT_NAME", key.getConstraintName());
      record.setValue("TABLE_CATALOG", "def");
      record.setValue("TABLE_SCHEMA", table.schemaName);
      record.setValue("TABLE_NAME", key.getTableName());

      record.setValue("COLUMN_NAME", key.getColumnName());
      record.setValue("ORDINAL_POSITION", key.getOrdinal() + "");
      // POSITION_IN_UNIQUE_CONSTRAINT repeats the column's own ordinal, and the referenced schema
      // is filled with the source table's schema.
      record.setValue("POSITION_IN_UNIQUE_CONSTRAINT", key.getOrdinal()+"");
      record.setValue("REFERENCED_TABLE_SCHEMA", table.schemaName);
      record.setValue("REFERENCED_TABLE_NAME", key.getReferencedTableName());
      record.setValue("REFERENCED_COLUMN_NAME", key.getReferencedColumnName());
   }
}
