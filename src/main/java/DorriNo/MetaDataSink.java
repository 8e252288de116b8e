package DorriNo;

/**
 * Interface for receiving meta-data objects
 */
public interface MetaDataSink extends MetaDataConsumer {

   /** Handle the object */
   void writeString(int identifier, String name);

   /** Handle the object */
   void writeIdentifier(String schemaName, int identifier, String objectName);

   /** Handle the object */
   void writeLabel(int identifier, String name);

   /** Handle the object */
   void writeValue(int identifier, String name);

   /** Handle the object */
   void writeCount(String name, int id);

   /** Handle the object */
   void writePair(int id, String value1, String value2);

   /**
    * Writes the key information for an index or foreign key relationship.
    */
   void writeKeyColumns(String constraintName,int consType, String tableName, int fieldCount,
          String columnName, int[] colInfo);

   /**
    * Writes the key information for an index or foreign key relationship.
    */
   void writeKeyReference(String schemaName, int identifier, String cName, int constraintIdentifier, String constraintName);

   /**
    * Marshals the key information for an index or foreign key relationship.
    */
   void writeFullKey(String schemaName, int keyIdentifier, String keyName, int referenceIdentifier,
         String referenceName, int column, int totalColumns);

}
