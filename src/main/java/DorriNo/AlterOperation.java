/*
 * Holds the action type of an ALTER TABLE column action and the column definitions it works on.
 */
package DorriNo;

/**
 * An ALTER TABLE action on columns of the table (adding columns, ...), with the column definitions.
 */
public class AlterOperation extends TableAction {

  protected final ItemList<ColumnDefinition> columns;

  /** The three flags are the operation's switches (hidden, fail if exists, ...); no DDL here reads them. */
  public AlterOperation(ActionType actionType, ItemList<ColumnDefinition> columns, boolean hidden,
      boolean failIfExists, boolean flag3) {
    // Only the action type and the column list are kept. The three flags are dropped here.
    super(actionType);
    this.columns = columns;
  }
}
