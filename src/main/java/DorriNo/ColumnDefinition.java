/*
 * Mutable column description whose users fill in the public fields. A new one is nullable, not a
 * key and not unique, and its identity and default strings start null.
 */
package DorriNo;

/**
 * A column of CREATE or ALTER TABLE: name, SQL type (java.sql.Types) with length and scale, and its
 * constraints. Identity and default are SQL text; an empty one is absent.
 */
public class ColumnDefinition extends SchemaElement {
  public String name;
  public int dataType;
  public int length;
  public int scale;
  public boolean nullable = true;
  public boolean primaryKey;
  public boolean unique;
  public String identity;
  public String defaultValue;
}
