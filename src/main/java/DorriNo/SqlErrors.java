/*
 * Converts exceptions to SQLException. One that is already a SQLException is returned as it is;
 * any other gets its message, the DriverException code as SQL state (or no state), and the
 * original exception as its cause.
 */
package DorriNo;

import java.sql.SQLException;

/**
 * Turns the driver's errors into SQLExceptions; a DriverException keeps its code as the SQL state.
 */
final class SqlErrors {
  private SqlErrors() {
  }

  static SQLException create(String message) {
    return new SQLException(message);
  }

  static SQLException toSqlException(Exception e) {
    if (e instanceof SQLException) {
      return (SQLException) e;
    }
    String state = e instanceof DriverException ? ((DriverException) e).getCode() : null;
    return new SQLException(StringUtil.getMessage(e), state, e);
  }

  static SQLException wrap(Exception e) {
    return toSqlException(e);
  }
}
