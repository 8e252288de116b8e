/*
 * Lists the four ALTER TABLE actions a TableAction can carry.
 */
package DorriNo;

/**
 * The kind of an ALTER TABLE action.
 */
public enum ActionType {
  RENAME_TABLE, RENAME_COLUMN, ADD_COLUMN, ADD_FOREIGN_KEY
}
