/*
 * An ALTER TABLE action of type RENAME_TABLE that holds the table's new reference.
 */
package DorriNo;

/**
 * ALTER TABLE ... RENAME TO the new table.
 */
public class RenameTableAction extends TableAction {

  private final TableReference newTable;

  public RenameTableAction(TableReference newTable) {
    super(ActionType.RENAME_TABLE);
    this.newTable = newTable;
  }

  public TableReference getNewTable() {
    return newTable;
  }
}
