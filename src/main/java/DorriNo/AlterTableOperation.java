/*
 * Holds the action type of a whole-table ALTER action together with the option nodes that describe
 * it.
 */
package DorriNo;

/**
 * An ALTER TABLE action on the table as a whole, with its options (adding a foreign key, ...).
 */
public class AlterTableOperation extends TableAction {

  protected final NodeList<OptionNode> options;

  /** The three flags are the operation's switches; no DDL here reads them. */
  public AlterTableOperation(ActionType actionType, NodeList<OptionNode> options, boolean flag1,
      boolean flag2, boolean flag3) {
    // The three flags are not stored. Only the type and the options survive.
    super(actionType);
    this.options = options;
  }
}
