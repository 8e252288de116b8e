/*
 * Represents a parsed ALTER TABLE statement: the target table and the one action applied to it.
 */
package DorriNo;

/**
 * ALTER TABLE table action.
 */
public class AlterTableStatement extends SqlStatement {

  private final TableReference table;
  private final TableAction action;

  public AlterTableStatement(TableReference table, TableAction action) {
    this.table = table;
    this.action = action;
  }

  /**
   * The statement type is always ALTER, whatever the action is.
   */
  @Override
  public StatementType getType() {
    return StatementType.ALTER;
  }

  @Override
  public TableReference getTable() {
    return table;
  }

  public TableAction getAction() {
    return action;
  }
}
