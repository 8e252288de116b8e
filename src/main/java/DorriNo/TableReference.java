/*
 * Represents a parsed table reference, keeping each name part apart so callers can read them by
 * position and rebuild the quoted text.
 */
package DorriNo;

/**
 * A table of a FROM clause: [catalog.][schema.]name with an optional alias; a joined table also
 * holds its join kind (INNER, LEFT, ...) and ON condition.
 */
public class TableReference extends SyntaxNode implements TableRef, TableNode {

  private final String catalog;
  private final String schema;
  private final String name;
  private String alias;
  private String joinType;
  private Criteria joinCondition;

  public TableReference(String catalog, String schema, String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getSchemaName() {
    return schema;
  }

  /** Catalog, schema and name; absent parts are null. */
  public String[] getNameParts() {
    // Always three entries in fixed order, which TableNameParser relies on when it reads parts[0]
    // and parts[1].
    return new String[] { catalog, schema, name };
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public String getJoinType() {
    return joinType;
  }

  public Criteria getJoinCondition() {
    return joinCondition;
  }

  /**
   * Replaces both the join kind and its ON condition in one call.
   */
  public void setJoin(String joinType, Criteria joinCondition) {
    this.joinType = joinType;
    this.joinCondition = joinCondition;
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    for (String part : getNameParts()) {
      if (part != null) {
        // Null parts are skipped and a dot goes only between written parts, so schema s and name t
        // give quote(s) + "." + quote(t).
        text.append(text.length() > 0 ? "." : "").append(Expression.quote(part));
      }
    }
    // The alias, when set, follows as AS and its quoted form.
    return alias == null ? text.toString() : text + " AS " + Expression.quote(alias);
  }

  /** Lets the parser read this table's name. */
  public void accept(TableNameParser parser) {
    parser.visit(this);
  }
}
