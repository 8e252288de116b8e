/*
 * Carries the kind of ALTER TABLE action; subclasses fix it through the constructor and it never
 * changes.
 */
package DorriNo;

/**
 * An action of an ALTER TABLE statement.
 */
public abstract class TableAction extends SchemaElement {

  private final ActionType actionType;

  protected TableAction(ActionType actionType) {
    this.actionType = actionType;
  }

  public ActionType getActionType() {
    return actionType;
  }
}
