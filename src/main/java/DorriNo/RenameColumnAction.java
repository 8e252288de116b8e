/*
 * An ALTER TABLE action of type RENAME_COLUMN that holds a reference to the column under its old
 * name and a reference carrying its new name.
 */
package DorriNo;

/**
 * ALTER TABLE ... RENAME a column to a new name.
 */
public class RenameColumnAction extends TableAction {

  private final ColumnReference oldColumn;
  private final ColumnReference newColumn;

  public RenameColumnAction(ColumnReference oldColumn, ColumnReference newColumn) {
    super(ActionType.RENAME_COLUMN);
    this.oldColumn = oldColumn;
    this.newColumn = newColumn;
  }

  public ColumnReference getOldColumn() {
    return oldColumn;
  }

  public ColumnReference getNewColumn() {
    return newColumn;
  }
}
