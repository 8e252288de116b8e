/*
 * Expression node for a column name with an optional table qualifier that can be changed. A
 * reference counts as resolved exactly while it has a qualifier, so setQualifier resolves it and
 * setting null unresolves it.
 */
package DorriNo;

/**
 * A column, optionally qualified by its table (or the table's alias); "*" stands for all columns.
 * A qualified column is resolved: bound to its table.
 */
public class ColumnReference extends Expression implements ColumnExpression, ColumnNode {

  private String qualifier;
  private final String name;

  public ColumnReference(String qualifier, String name) {
    this.qualifier = qualifier;
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getQualifier() {
    return qualifier;
  }

  public void setQualifier(String qualifier) {
    this.qualifier = qualifier;
  }

  @Override
  public boolean isResolved() {
    return qualifier != null;
  }

  @Override
  public String toString() {
    // Both parts go through quote; an unqualified reference prints only the quoted name.
    return (qualifier == null ? "" : quote(qualifier) + ".") + quote(name);
  }

  /** What the filter analysis knows of the column: the reference itself. */
  public ColumnReference getColumnInfo() {
    return this;
  }

  /** Whether filters on the column are kept from the server; the driver's tables restrict none. */
  public boolean isRestricted() {
    return false;
  }
}
