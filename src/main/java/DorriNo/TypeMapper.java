/*
 * Renders a column's SQL type text from its JDBC type code, adding a size only for character,
 * binary and decimal types.
 */
package DorriNo;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * Writes the SQL type of a column from its java.sql.Types code, length and scale.
 */
final class TypeMapper {
  private TypeMapper() {
  }

  /** VARCHAR(50), DECIMAL(10,2), INTEGER; a length of 0 or less leaves the size out. */
  static String toSqlType(int dataType, int length, int scale) {
    // The name is JDBCType's; a code it does not know throws an IllegalArgumentException.
    String name = JDBCType.valueOf(dataType).getName();
    if (length <= 0) {
      return name;
    }
    switch (dataType) {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.BINARY:
      case Types.VARBINARY:
        return name + "(" + length + ")";
      case Types.DECIMAL:
      case Types.NUMERIC:
        // Scale is used only here: (NUMERIC, 8, 3) gives NUMERIC(8,3).
        return name + "(" + length + "," + scale + ")";
      default:
        return name;
    }
  }
}
