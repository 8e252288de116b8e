/*
 * Names a java.sql.Types code through JDBCType, so getTypeName(Types.VARCHAR) gives "VARCHAR"; a
 * code JDBCType lacks becomes the "unknowntype" driver error.
 */
package DorriNo;

import java.sql.JDBCType;

/**
 * The SQL name of a java.sql.Types code.
 */
final class SqlTypeNames {
  private SqlTypeNames() {
  }

  static String getTypeName(int sqlType) throws DriverException {
    try {
      return JDBCType.valueOf(sqlType).getName();
    } catch (IllegalArgumentException e) {
      throw ErrorFactory.create("unknowntype", "Unknown SQL type [{0}].", sqlType);
    }
  }
}
