/*
 * Static helpers that read user identity and authentication settings from a driver connection and
 * build SQL filter fragments and value lists for user tables. The filter builders prepend a
 * caller-given table text and quote values by doubling single quotes. They fall back to a base
 * condition when no usable user value is given. Query-slicing state stays in the connection's
 * parameter map from a disable call until a later restore call.
 */
package DorriNo;

public class QueryBuilderUtils {

    /**
     * Takes the user id from the connection property or the stored parameter. If it is still empty
     * and the scheme is not CompanyLevelAuth, a UserIdLookup run on the session fills the session
     * parameters, and the id is then read from them.
     */
    public static String getUserId(ExportSession session) throws DriverException {
        DriverConnection connection = (DriverConnection) session.getObject("connection");
        String userId = getConnectionProperty(connection, "userid");
        if (!isCompanyLevelAuth(connection)) {
            if (StringUtil.isNullOrEmpty(userId)) {
                ParameterMap parameters = ParameterStore.getSessionParameters(session);
                UserIdLookup userIdWriter = new UserIdLookup();
                userIdWriter.run(session);
                userId = (String) ParameterStore.get(parameters, "userid");
            }
        }
        return userId;
    }

    public static String getConnectionProperty(DriverConnection connection, String propertyName) throws DriverException {
        // A null property becomes empty, so one check decides the source: a set property is cached
        // in the connection parameters, and an empty one falls back to the cached value.
        String propertyValue = StringUtil.ifNull(connection.getProperty(propertyName), "");
        ParameterMap parameters = connection.getParameters();
        if (StringUtil.isNullOrEmpty(propertyValue)) {
            propertyValue = (String) ParameterStore.get(parameters, propertyName);
        } else {
            ParameterStore.set(parameters, propertyName, propertyValue);
        }
        return propertyValue;
    }

    public static String buildUserIdFilter(String paramUserName, String paramUserId, int compareAsType, String table, String baseCondition) throws DriverException {
        // A filter is built only when exactly one of name and id is given; when both are empty or
        // both are set, the base condition is returned.
        if (sameEmptiness(paramUserName, paramUserId)) {
            return baseCondition;
        }
        String columnName = "";
        String value = "";
        if (StringUtil.isNullOrEmpty(paramUserName) && StringUtil.isNullOrEmpty(paramUserId)) {
            return baseCondition;
        }
        // Type 0 prefers the user name and type 1 prefers the id, each falling back to whichever
        // value was supplied.
        if (compareAsType == 0) {
            if (!StringUtil.isNullOrEmpty(paramUserName)) {
                columnName = "[UsersV4].[Username]";
                value = paramUserName;
            } else {
                columnName = "[UsersV4].[id]";
                value = paramUserId;
            }
        } else if (compareAsType == 1) {
            if (!StringUtil.isNullOrEmpty(paramUserId)) {
                columnName = "[UsersV4].[id]";
                value = paramUserId;
            } else {
                columnName = "[UsersV4].[Username]";
                value = paramUserName;
            }
        } else if (compareAsType == 2) {
            // Type 2 returns a comparison on user name, mapping an id to a name through a
            // subquery, and ignores the table text.
            String condition = "[UsersV4].UserName = ";
            if (!StringUtil.isNullOrEmpty(paramUserName)) {
                condition += ("'" + escapeLiteral(paramUserName) + "'");
            } else {
                condition += "(SELECT [UsersV4].[Username] FROM [UsersV4] WHERE [UsersV4].[id] = '" + escapeLiteral(paramUserId) + "')";
            }
            return condition;
        }
        // For example, table WHERE plus a space, type 1 and id 42 give WHERE [UsersV4].[id] =
        // '42'.
        StringBuilder query = new StringBuilder();
        query.append(table);
        query.append(columnName);
        query.append(" = '");
        query.append(escapeLiteral(value));
        query.append("'");
        return query.toString();
    }

    /**
     * Matches LoginId against the user name, or against the name looked up for the id when no name
     * is given. With neither, the base condition is returned; the name O'Neil gives
     * [LoginId]='O''Neil' after the table text.
     */
    public static String buildLoginIdFilter(String paramUserName, String paramUserId, String table, String baseCondition) {
        StringBuilder query = new StringBuilder();
        query.append(table);
        if (!StringUtil.isNullOrEmpty(paramUserName)) {
            query.append("[LoginId]='");
            query.append(escapeLiteral(paramUserName));
            query.append("'");
        } else {
            if (StringUtil.isNullOrEmpty(paramUserId)) {
                return baseCondition;
            }
            query.append("[LoginId] = (");
            query.append("SELECT [UsersV4].[Username] FROM [UsersV4] WHERE [UsersV4].[id] = '");
            query.append(escapeLiteral(paramUserId));
            query.append("')");
        }
        return query.toString();
    }

    /**
     * Same pattern for the UserId column, except that the id is preferred and a name on its own is
     * mapped to an id through a subquery.
     */
    public static String buildUserIdNameFilter(String paramUserName, String paramUserId, String table, String baseCondition) {
        StringBuilder query = new StringBuilder();
        query.append(table);
        if (!StringUtil.isNullOrEmpty(paramUserId)) {
            query.append("[UserId]='");
            query.append(escapeLiteral(paramUserId));
            query.append("'");
        } else {
            if (StringUtil.isNullOrEmpty(paramUserName)) {
                return baseCondition;
            }
            query.append("[UserId] = (");
            query.append("SELECT [UsersV4].[id] FROM [UsersV4] WHERE [UsersV4].[Username] = '");
            query.append(escapeLiteral(paramUserName));
            query.append("')");
        }
        return query.toString();
    }

    /**
     * A literal operand gives one quoted value, and a list operand gives comma-separated quoted
     * values, e.g. a and b'c become 'a','b''c'. An empty list or any other kind of operand gives
     * an empty string.
     */
    public static String buildValueList(FilterCondition source) {
        StringBuilder sb = new StringBuilder();
        if (source.getOperand() instanceof LiteralExpression) {
            sb.append("'");
            sb.append(escapeLiteral(source.getOperand().getValue().getString("")));
            sb.append("'");
        } else if (source.getOperand() instanceof ListExpression) {
            for (ListItem value : ((ListExpression) source.getOperand()).getItems()) {
                if (sb.length() == 0) {
                    sb.append("'");
                } else if (sb.length() != 0) {
                    sb.append(",'");
                }
                sb.append(escapeLiteral(value.getValue().getString("")));
                sb.append("'");
            }
        }
        return sb.toString();
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeLiteral(String value) {
        // Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * True when both values are null or empty, or both are non-empty.
     */
    public static boolean sameEmptiness(String val1, String val2) {
        return StringUtil.isNullOrEmpty(val1) == StringUtil.isNullOrEmpty(val2);
    }

    public static void disableQuerySlicing(ConnectionContext context, String sliceField, String sliceValue) throws Exception {
        DriverConnection connection = (DriverConnection) context;
        // The context is cast to DriverConnection, so it must be one. The field and value pair is
        // stored under DisableQuerySlicing for restoreQuerySlicing to find.
        ParameterStore.set(connection.getParameters(), "DisableQuerySlicing", new String[] { sliceField, sliceValue });
    }

    public static boolean restoreQuerySlicing(ConnectionContext context, String sliceField, String sliceValue) throws DriverException {
        boolean result = false;
        DriverConnection connection = (DriverConnection) context;
        ParameterMap parameters = connection.getParameters();
        // The stored pair is removed whether or not it matches, so one restore consumes each
        // disable. The result is true only when both field and value match ignoring case, and
        // false when nothing was stored.
        String[] sliceDetails = (String[]) ParameterStore.get(parameters, "DisableQuerySlicing");
        if (sliceDetails != null) {
            result = StringUtil.equalsIgnoreCase(sliceField, sliceDetails[0]) && StringUtil.equalsIgnoreCase(sliceValue, sliceDetails[1]);
            ParameterStore.remove(parameters, "DisableQuerySlicing");
        }
        return result;
    }

    public static boolean isSpecialTable(ExportSession session, String table) throws DriverException {
        boolean result = false;
        DriverConnection connection = (DriverConnection) session.getObject("connection");
        // The three listed tables always count as special. The users table counts only when the
        // connection uses the OAuth scheme, with the table name compared ignoring case.
        final String[] specialTables = { "ReportComments", "Expenses", "ExpenseDetails" };
        final String user = "UsersV4";
        if (StringUtil.containsItem(specialTables, table)) {
            result = true;
        } else if (StringUtil.equalsIgnoreCase(table, user) && isOAuth(connection)) {
            result = true;
        }
        return result;
    }

    /**
     * Builds a bracketed, comma-separated column list, e.g. columns a and b with table T give
     * [T].[a],[T].[b]; an empty array gives an empty string.
     */
    public static String qualifyColumns(String[] columns, String table) {
        StringBuilder query = new StringBuilder();
        for (String column : columns) {
            if (query.length() > 0) {
                query.append(",");
            }
            query.append("[");
            query.append(table);
            query.append("].[");
            query.append(column);
            query.append("]");
        }
        return query.toString();
    }

    /**
     * These scheme checks compare the AuthScheme property ignoring case.
     */
    public static boolean isCompanyLevelAuth(DriverConnection connection) {
        return StringUtil.equalsIgnoreCase(connection.getProperty("AuthScheme"), "CompanyLevelAuth");
    }

    public static boolean isOAuthPassword(DriverConnection connection) {
        return StringUtil.equalsIgnoreCase(connection.getProperty("AuthScheme"), "OAuthPassword");
    }

    public static boolean isOAuth(DriverConnection connection) {
        return StringUtil.equalsIgnoreCase(connection.getProperty("AuthScheme"), "OAuth");
    }
}
