/*
 * Holds one parsed alter-table action that adds a foreign key: the altered table's source columns,
 * the referenced table and its target columns, all fixed at construction and read back through the
 * getters.
 */
package DorriNo;

/**
 * Alter Table Operation to add foreign key
 *
 */
public class AddForeignKeyOperation extends AlterTableOperation {

   private final TableNode table;
   private final NodeList<ColumnNode> targetColumns;
   private final NodeList<ColumnNode> sourceColumns;

   /**
    * Constructs the operation
    */
   public AddForeignKeyOperation(final NodeList<ColumnNode> sourceColumns, final TableNode table,
        final NodeList<ColumnNode> targetColumns)
   {
      // The base operation gets only the ADD_FOREIGN_KEY action type, an empty option list and
      // three false flags; the key parts live in this subclass's fields.
      super(ActionType.ADD_FOREIGN_KEY,new NodeList<OptionNode>(), false, false, false);
      this.sourceColumns = sourceColumns;
      this.table = table;
      this.targetColumns = targetColumns;
   }

   public NodeList<ColumnNode> getSourceColumns() {
      return sourceColumns;
   }

   public TableNode getTable() {
      return table;
   }

   public NodeList<ColumnNode> getTargetColumns() {
      return targetColumns;
   }
}
