package DorriNo;

/**
 * A parameter of a statement: ? (by position) or @name / :name.
 */
public class ParamNode extends Expression {

  private final String name;
  private final int index;

  /** A parameter by name (null for ?) and by its 1-based position among the statement's parameters. */
  public ParamNode(String name, int index) {
    this.name = name;
    this.index = index;
  }

  @Override
  public String getName() {
    return name;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public String toString() {
    return name == null ? "?" : "@" + name;
  }
}
