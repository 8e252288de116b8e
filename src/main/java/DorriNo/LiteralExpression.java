package DorriNo;

/**
 * A literal: a string, a number (Long or BigDecimal), a boolean or NULL (a null value).
 */
public class LiteralExpression extends Expression implements Literal, LiteralValue, ConstantExpression {

  private final Object value;

  public LiteralExpression(Object value) {
    this.value = value;
  }

  /** The value as parsed: String, Long, BigDecimal, Boolean, or null for NULL. */
  public Object getLiteral() {
    return value;
  }

  @Override
  public String getString(String def) {
    return value == null ? def : value.toString();
  }

  @Override
  public String toString() {
    if (value instanceof String) {
      return "'" + ((String) value).replace("'", "''") + "'";
    }
    return value == null ? "NULL" : value.toString().toUpperCase();
  }
}
