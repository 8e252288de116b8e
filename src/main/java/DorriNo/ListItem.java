package DorriNo;

/**
 * An item of a value list (an IN list); its value is the literal it holds.
 */
public interface ListItem {
  Expression getValue();
}
