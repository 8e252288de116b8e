/*
 * Marks a placeholder in a statement, either by position or by name.
 */
package DorriNo;

/**
 * A parameter of a statement: ? (by position) or @name.
 */
public class ParamNode extends Expression {

  private final String name;
  /** A parameter by name (null for ?). */
  public ParamNode(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    // ParamNode("id") prints @id; ParamNode(null) prints ?.
    return name == null ? "?" : "@" + name;
  }
}
