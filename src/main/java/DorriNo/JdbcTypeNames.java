package DorriNo;

import java.sql.Types;

/**
 * The Java class a JDBC getObject returns for a java.sql.Types code (the JDBC type mapping).
 */
final class JdbcTypeNames {
  private JdbcTypeNames() {
  }

  static String getClassName(int sqlType) {
    switch (sqlType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return "java.lang.String";
      case Types.NUMERIC: case Types.DECIMAL:
        return "java.math.BigDecimal";
      case Types.BIT: case Types.BOOLEAN:
        return "java.lang.Boolean";
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
        return "java.lang.Integer";
      case Types.BIGINT:
        return "java.lang.Long";
      case Types.REAL:
        return "java.lang.Float";
      case Types.FLOAT: case Types.DOUBLE:
        return "java.lang.Double";
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
        return "[B";
      case Types.DATE:
        return "java.sql.Date";
      case Types.TIME:
        return "java.sql.Time";
      case Types.TIMESTAMP:
        return "java.sql.Timestamp";
      default:
        return "java.lang.Object";
    }
  }
}
