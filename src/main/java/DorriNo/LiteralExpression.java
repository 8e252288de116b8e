/*
 * Wraps one constant of the SQL tree: evaluate returns the stored value for any row, toString
 * renders it as SQL text, and getDataType derives a JDBC type from the value's Java class.
 */
package DorriNo;

/**
 * A literal: a string, a number (Long or BigDecimal), a boolean or NULL (a null value).
 */
public class LiteralExpression extends Expression implements Literal, LiteralValue, ConstantExpression {

  private final Object value;

  public LiteralExpression(Object value) {
    this.value = value;
  }

  @Override
  public String getString(String def) {
    return value == null ? def : value.toString();
  }

  @Override
  public String toString() {
    if (value instanceof String) {
      // Single quotes are doubled inside the quotes, so the string it's renders as 'it''s'.
      return "'" + ((String) value).replace("'", "''") + "'";
    }
    // Values that are not strings are upper-cased, so Boolean true renders as TRUE.
    return value == null ? "NULL" : value.toString().toUpperCase();
  }

  @Override
  public Object evaluate(ExecutionContext context, DataReader row) {
    return value;
  }

  /** VARCHAR of the text's length, BIGINT, DECIMAL of the number's precision, BOOLEAN or NULL. */
  @Override
  public DataTypeInfo getDataType(ExecutionContext context) {
    if (value instanceof String) {
      // The text length fills both size arguments, so 'abc' gives VARCHAR with 3 and 3.
      return new DataTypeInfo(java.sql.Types.VARCHAR, ((String) value).length(), ((String) value).length());
    }
    if (value instanceof java.math.BigDecimal) {
      return new DataTypeInfo(java.sql.Types.DECIMAL, 0, ((java.math.BigDecimal) value).precision());
    }
    // Any other class, null included, falls to Types.NULL with zero sizes.
    return new DataTypeInfo(value instanceof Long ? java.sql.Types.BIGINT : value instanceof Boolean ? java.sql.Types.BOOLEAN : java.sql.Types.NULL, 0, 0);
  }
}
