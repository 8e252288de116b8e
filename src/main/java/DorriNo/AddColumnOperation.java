/*
 * Builds an ADD_COLUMN alteration, passing the new columns and both flags to the base operation
 * with the last flag set to false.
 */
package DorriNo;

/**
 * Operation that adds new columns.
 */
public final class AddColumnOperation extends AlterOperation {

  public AddColumnOperation(ItemList<ColumnDefinition> newColumns, boolean failIfExists, boolean isHidden) {
    super(ActionType.ADD_COLUMN, newColumns, isHidden, failIfExists, false);
  }
}
