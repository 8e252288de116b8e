/*
 * Gives the row-restriction code its own names for the user and authentication checks of
 * QueryBuilderUtils. Each method calls one inherited helper with its arguments unchanged, so the
 * behaviour lives in those helpers.
 */
package DorriNo;

/**
 * The filter helpers of {@link QueryBuilderUtils} under the names the query restriction uses.
 */
class AccessFilter extends QueryBuilderUtils {

  /**
   * Reads the named property from the session's connection through the inherited property lookup.
   */
  static String getSessionValue(SessionConnection connection, String name) throws DriverException {
    return getConnectionProperty(connection, name);
  }

  /** True when both or neither of the user name and the user id are known. */
  static boolean isDelegate(String userName, String userId) {
    return sameEmptiness(userName, userId);
  }

  /**
   * Passes the user name, user id, table and base condition straight to the login-id filter
   * builder, in the same order.
   */
  static String buildUserFilter(String userName, String userId, String table, String baseCondition) {
    return buildLoginIdFilter(userName, userId, table, baseCondition);
  }

  /**
   * compareAsType is passed through untouched, and any DriverException the helper throws reaches
   * the caller.
   */
  static String buildScopedUserFilter(String userName, String userId, int compareAsType, String table,
      String baseCondition) throws DriverException {
    return buildUserIdFilter(userName, userId, compareAsType, table, baseCondition);
  }

  /**
   * Delegates to the helper that builds a filter from the user id and name together.
   */
  static String buildOwnerFilter(String userName, String userId, String table, String baseCondition) {
    return buildUserIdNameFilter(userName, userId, table, baseCondition);
  }

  /**
   * Turns the comparison's values into list text through the inherited helper.
   */
  static String formatValues(FilterCondition comparison) {
    return buildValueList(comparison);
  }

  /** Company-level auth acts for the whole company: its caller sees every user's data. */
  static boolean isAdmin(SessionConnection connection) {
    return isCompanyLevelAuth(connection);
  }

  /** The password grant signs one user in by the username property: only that user's data. */
  static boolean restrictsToOwnData(SessionConnection connection) {
    return isOAuthPassword(connection);
  }
}
