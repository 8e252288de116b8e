/*
 * Adds row restrictions to SELECT statements before the base executor runs them.
 * buildRestrictedQuery picks an extra Criteria from the lowercased FROM table name, the session's
 * loginid and userid values, and admin and delegate status. Each restriction is written as SQL
 * text and parsed, and only its WHERE criteria are kept. RestrictionAppender then ANDs that
 * criteria into the statement. matchesAnyColumn fills the shared restrictionsByColumn table with
 * the query's own = and IN filters, which later steps read, so a resetting call must come first.
 */
package DorriNo;

import java.util.Hashtable;

public class RestrictedQueryBuilder extends CommandExecutor {

  /**
   * Holds the same connection given to the base class. Every cast to SessionConnection below
   * throws if it is some other ConnectionContext.
   */
  private ConnectionContext context;

  public RestrictedQueryBuilder(ConnectionContext connection, ExecutorOptions options) {
    super(connection, options);
    context = connection;
  }

  /**
   * Only SELECT statements can change. Other statement types, and SELECTs for which no restriction
   * is built, go to the base executor untouched. The appender edits the body of the parsed query
   * taken from the command, and that same command is then passed on.
   */
  @Override
  public QueryResult execute(SqlCommand command, ExecutionOptions options,
      int recordsAffected) throws Exception {

    ParsedQuery parsedQuery = command.getParsedQuery();

    boolean restricted = false;

    if (parsedQuery.getStatement().getType() == StatementType.SELECT) {
      Criteria restriction = buildRestrictedQuery(parsedQuery);
      if (restriction != null) {
        new RestrictionAppender(restriction).applyTo(parsedQuery.getStatement()
            .getBody());

        restricted = true;
      }
    }

    // The optimizer runs only after a restriction was appended, so the added criteria are
    // optimized along with the query while unrestricted SELECTs skip this pass.
    if (restricted) {
      QueryOptimizer optimizer = new QueryOptimizer((SessionConnection) context, null);
      optimizer.optimize(parsedQuery.getStatement());
    }

    return super.execute(command, options, recordsAffected);

  }

  /**
   * Returns null when no restriction applies, otherwise the parsed WHERE criteria. Most branches
   * add nothing when the query's own criteria already reference the table's key column, for
   * example WHERE TripId = 5 on a trip child table.
   */
  private Criteria buildRestrictedQuery(
      ParsedQuery parsedQuery) throws Exception {

    // ReportLimit is read only by the non-admin reportdetails path. An unset property gives 25.
    String limitString = StringUtil.valueOrDefault(
        context.getProperty("ReportLimit"), "25");

    // userName holds the "loginid" session value and userId the "userid" one.
    // Every AccessFilter call below receives them in this order.
    String userId = AccessFilter.getSessionValue((SessionConnection) context,
        "userid");
    String userName = AccessFilter.getSessionValue((SessionConnection) context,
        "loginid");
    // Computed once and read only by the ReportComments/Expenses and reports branches.
    boolean isDelegate = AccessFilter
        .isDelegate(userName, userId);

    SelectStatement select = parsedQuery.getStatement().getSelect();

    // Lowercasing makes the contains() tests case-insensitive. Branch order matters: a name such
    // as tripreportdetails contains both trip and reportdetails and takes the trip branch.
    String fromStr = select.getTableName()
        .toLowerCase();
    // Child tables whose name contains expensegroupconfiguration, but which are not the parent
    // table itself, are limited by ExpenseGroupConfigurationId.
    if (fromStr
        .contains("expensegroupconfiguration")
        && !StringUtil.equalsIgnoreCase(fromStr,
            "expensegroupconfigurations")) {

      // filter based on loginid
      if (select.getCriteria() != null
          && referencesColumn(select.getCriteria(),
              "expensegroupconfigurationid")) {
        // column is in their so they
        // probably know what they're doing
        // do nothing

      } else {
        // The whole SELECT is written only so the parser has a full statement. Only its WHERE
        // criteria are returned, and the closing parenthesis of the subquery is added after the
        // filter.
        StringBuilder buf = new StringBuilder();
        buf.append(
            "SELECT * FROM " + fromStr
                + " WHERE ExpenseGroupConfigurationId IN (SELECT ExpenseGroupConfigurations.Id FROM ExpenseGroupConfigurations");

        // With reset on, this clears restrictionsByColumn and stores the query's LoginId = or IN
        // filter. Its values are then formatted into the subquery's IN list.
        if (matchesAnyColumn(select.getCriteria(),
            new String[] { "LoginId" }, true,
            true)) {
          String lst = AccessFilter
              .formatValues(restrictionsByColumn
                  .get("loginid"));

          buf.append(
              " WHERE [ExpenseGroupConfigurations].[LoginId] IN (")
              .append(lst).append(")");

        } else {
          // Without a LoginId filter, the filter comes from buildUserFilter with both session
          // values. The last argument is a LoginId = 'ALL' clause for admins and empty for others.
          buf.append(AccessFilter.buildUserFilter(userName,
              userId,
              " WHERE [ExpenseGroupConfigurations].",
              AccessFilter.isAdmin((SessionConnection) context)
                  ? " WHERE [ExpenseGroupConfigurations].[LoginId] = 'ALL'"
                  : ""));
        }
        buf.append(")");

        return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
      }
    } else if (fromStr.contains("trip")
        && !fromStr.equals("trips")) {
      // filter based on loginid
      if (select.getCriteria() != null
          && referencesColumn(select.getCriteria(),
              "tripid")) {
        // column is in their so they
        // probably know what they're doing
        // do nothing
      } else {
        // Tables whose name contains trip, except trips itself, are limited to TripId values found
        // in Trips, using the same LoginId handling as above.
        StringBuilder buf = new StringBuilder();
        buf.append(
            "SELECT * FROM [" + fromStr
                + "] WHERE [TripId] IN (SELECT [Trips].[Id] FROM [Trips]");

        if (matchesAnyColumn(select.getCriteria(),
            new String[] { "loginid" }, true,
            true)) {
          String lst = AccessFilter
              .formatValues(restrictionsByColumn
                  .get("loginid"));

          buf.append(
              " WHERE [Trips].[LoginId] IN (")
              .append(lst).append(")");

        } else {

          // The clause prefix passed here is a bare WHERE, not one qualified with the table name.
          buf.append(AccessFilter
              .buildUserFilter(userName,
                  userId,
                  " WHERE ",
                  AccessFilter.isAdmin((SessionConnection) context)
                      ? " WHERE [Trips].[LoginId] = 'All'"
                      : ""));

        }
        buf.append(")");

        return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr, "formfields")) {
      // formfields rows are limited to forms present in Forms. No session values are used.
      if (select.getCriteria() != null
          && referencesColumn(select.getCriteria(),
              "formid")) {
        // column is in their so they
        // probably know what they're doing
        // do nothing
      } else {
        return SqlQuery.parse(
            "Select * FROM " + fromStr
                + " WHERE FormId IN (SELECT Forms.Id FROM Forms)").getSelect().getCriteria();
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr,
        "usersdetails")) {
      // usersdetails is restricted only when the query does not already filter on LoginId.
      if (select.getCriteria() != null
          && referencesColumn(select.getCriteria(),
              "loginid")) {
        // column is in their so they
        // probably know what they're doing
        // do nothing
      } else {
        StringBuilder buf = new StringBuilder();

        buf.append(" WHERE LoginId ");

        // An empty or missing loginid session value widens the filter to every LoginID in Users
        // with Active = 'true'.
        if (StringUtil.isNullOrEmpty(userName)) {
          buf.append(
              "IN (SELECT Users.LoginID FROM Users WHERE Active = 'true')");
        } else {
          // A known login limits the rows to that single LoginId, with quotes escaped.
          buf.append("= '")
              .append(escapeLiteral(userName)).append("'");
        }

        return SqlQuery.parse(
            "Select * FROM " + fromStr
                + buf.toString()).getSelect().getCriteria();
      }
    } else if (fromStr
        .contains("reportdetails")) {
      // Matches any table name containing reportdetails, limiting ReportId to ids in Reports.
      if (select.getCriteria() != null
          && referencesColumn(select.getCriteria(),
              "reportid")) {
        // column is in their so they
        // probably know what they're doing
        // do nothing
      } else {

        StringBuilder buf = new StringBuilder();

        buf.append(
            "SELECT * FROM " + fromStr
                + " WHERE ReportId IN (SELECT Reports.Id FROM Reports");

        SqlQuery query;

        // For admins, the Reports subquery gets a WHERE only when the query filters on LoginId. In
        // that case the query's LIMIT is also copied in when it is positive. Otherwise the
        // subquery covers all of Reports.
        if (AccessFilter.isAdmin((SessionConnection) context)) {
          if (matchesAnyColumn(
              select.getCriteria(),
              new String[] { "loginId" },
              true, true)) {
            String lst = AccessFilter
                .formatValues(restrictionsByColumn
                    .get("loginid"));

            buf.append(
                " WHERE Reports.LoginId IN (")
                .append(lst).append(")");

            if (select.getLimit() > 0) {
              buf.append(" LIMIT ").append(
                  select.getLimit());
            }
          }

          buf.append(")");

          query = SqlQuery.parse(buf.toString());

        } else {
          // For non-admins, the exact reportdetails table with a query LIMIT other than -1 uses
          // that limit. Otherwise ReportLimit applies: unset gives LIMIT 25, while -1 or empty
          // gives no LIMIT.
          if (StringUtil.equalsIgnoreCase(fromStr,
              "reportdetails")
              && select.getLimit() != -1) {
            query = SqlQuery
                .parse("Select * FROM "
                    + fromStr
                    + " WHERE ReportId IN (SELECT Reports.Id FROM Reports"
                    + " LIMIT " + select.getLimit()
                    + ")");
          } else if (StringUtil.isNullOrEmpty(limitString)
              || StringUtil.equalsIgnoreCase(limitString, "-1")) {
            query = SqlQuery
                .parse("Select * FROM "
                    + fromStr
                    + " WHERE ReportId IN (SELECT Reports.Id FROM Reports)");
          } else {
            query = SqlQuery
                .parse("Select * FROM "
                    + fromStr
                    + " WHERE ReportId IN (SELECT Reports.Id FROM Reports"
                    + " LIMIT " + limitString
                    + ")");
          }
        }

        return query.getSelect().getCriteria();
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr,
        "ReportComments")
        || StringUtil.equalsIgnoreCase(fromStr, "Expenses")) {
      // For admins, rows must match a (userid, ReportId) pair produced by joining Reports to
      // UsersV4 on the owner login. Non-admins only get the plain ReportId check further down.
      if (AccessFilter.isAdmin((SessionConnection) context)) {
        Criteria criter = select.getCriteria();

        StringBuilder buf = new StringBuilder();
        buf.append("SELECT * FROM ")
            .append(fromStr);
        buf.append(" WHERE (userid, ReportId)");

        buf.append(" IN (").append(
            "SELECT [UsersV4].[Id] AS UserId,[Reports].[Id] AS ReportId");
        buf.append(" FROM [Reports] ");
        buf.append(
            "INNER JOIN [UsersV4] ON [Reports].[OwnerLoginID] = [UsersV4].[UserName]");
        buf.append(" WHERE ");

        // This check skips the match call when criter is null. The restriction is narrowed by the
        // query's own filters when it has userid or reportid filters, or when the user is not a
        // delegate.
        if ((criter != null
            && matchesAnyColumn(select.getCriteria(),
                new String[] { "userid",
                    "reportid" },
                true, true))
            || !isDelegate) {
          // This match runs with reset on, so restrictionsByColumn reflects this query's filters
          // before its size is read, even when the check above did not call it.
          if (!matchesAnyColumn(criter,
              new String[] { "userid",
                  "reportid" },
              true, true)
              && isDelegate) {
            buf.setLength(0);
          } else if (restrictionsByColumn
              .size() == 0) {
            buf.append(AccessFilter.buildScopedUserFilter(userName,
                userId, 2, "", ""));
          } else if (restrictionsByColumn
              .size() == 1) {

            if (restrictionsByColumn
                .get("userid") != null) {

              String lst = AccessFilter
                  .formatValues(restrictionsByColumn
                      .get("userid"));

              // Moves the userid filter from the outer query into the subquery. The outer criteria
              // keep everything except the userid comparisons.
              applyRestriction(
                  new String[] { "userid" },
                  select);

              buf.append(
                  "[UsersV4].[Username] IN ( SELECT [UsersV4].[Username] FROM [usersV4] WHERE [UsersV4].[id] IN (")
                  .append(lst).append("))");

              buf.append(
                  " AND [Reports].[OwnerLoginID] IN ( SELECT [UsersV4].[Username] FROM [usersV4] WHERE [UsersV4].[id] IN (")
                  .append(lst).append("))");

            } else if (restrictionsByColumn
                .get("reportid") != null) {
              ComparisonCriteria reportIds = restrictionsByColumn
                  .get("reportid");

              // A non-delegate with a reportid filter gets a different restriction. The tuple
              // subquery is discarded and buildOwnerFilter's clause goes inside WHERE (, which the
              // parenthesis appended below closes.
              if (!isDelegate) {
                buf.setLength(0);

                buf.append("SELECT * FROM ")
                    .append(fromStr)
                    .append("  WHERE (")
                    .append(AccessFilter
                        .buildOwnerFilter(userName,
                            userId,
                            "", ""));
              } else {

                String lst = AccessFilter
                    .formatValues(reportIds);

                // For delegates, the reportid filter is moved into the subquery as a Reports.Id
                // list, followed by a scoped user filter.
                applyRestriction(
                    new String[] { "reportid" },
                    select);

                buf.append(
                    "[Reports].[Id] IN (")
                    .append(lst).append(")");

                buf.append(AccessFilter.buildScopedUserFilter(userName,
                    userId, 0, " AND ",
                    ""));
              }
            }
          } else {
            // When both userid and reportid are filtered, no restriction is added, because an
            // empty buffer leads to null.
            buf.setLength(0);
          }
        } else {
          // A delegate whose query filters on neither column gets the LoginId = 'ALL' condition.
          buf.append(
              "[Reports].[LoginId] = 'ALL'");
        }

        if (buf.length() > 0) {
          // Closes the IN subquery, or the WHERE ( opened by the owner-filter case.
          buf.append(")");

          return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
        }
      } else if (select.getCriteria() == null
          || !referencesColumn(select.getCriteria(),
              "reportid")) {
        // Non-admin ReportComments and Expenses rows are limited to ReportId values in Reports
        // unless the query already references reportid.
        return SqlQuery.parse(
            "SELECT * FROM " + fromStr
                + " WHERE ReportId IN (SELECT Reports.Id FROM Reports)").getSelect().getCriteria();
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr, "reports")) {
      // Only admins are restricted here. Without a filter on owner, login, id or username, the
      // user filter applies with a [LoginId] = 'ALL' fallback.
      if (AccessFilter.isAdmin((SessionConnection) context)) {
        if (select.getCriteria() == null
            || !matchesAnyColumn(
                select.getCriteria(),
                new String[] {
                    "OwnerLoginId",
                    "loginId", "id",
                    "username" }, true,
                true)) {
          return SqlQuery
              .parse("SELECT * FROM "
                  + fromStr
                  + " WHERE [Reports]."
                  + AccessFilter.buildUserFilter(userName,
                      userId, "",
                      "[LoginId] = 'ALL'")).getSelect().getCriteria();
        } else {
          // A query filtering on id but not on a login column still gets the user filter. For
          // delegates, query slicing on id is also turned off for this table.
          if (!matchesAnyColumn(
              select.getCriteria(),
              new String[] { "loginId",
                  "OwnerLoginId" },
              true, true)
              && referencesColumn(
                  select.getCriteria(), "id")) {
            Criteria criter = SqlQuery
                .parse("SELECT * FROM "
                    + fromStr
                    + " WHERE [Reports]."
                    + AccessFilter.buildUserFilter(userName,
                        userId, "",
                        "[LoginId]='ALL'")).getSelect().getCriteria();

            if (isDelegate) {
              AccessFilter.disableQuerySlicing(context,
                  fromStr, "id");
            }

            return criter;
          }
        }
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr,
        "ExpenseDetails")) {

      // Admins match on three Expenses columns and others on two. lst is an unclosed subquery that
      // each path below closes.
      String[] cols = null;

      StringBuilder buf = new StringBuilder();

      String lst;
      if (AccessFilter.isAdmin((SessionConnection) context)) {
        cols = new String[] { "expenseid",
            "reportid", "userid" };

        lst = "(SELECT [Expenses].[ExpenseId],[Expenses].[ReportId],[Expenses].[UserId] FROM Expenses";

        buf.append("SELECT * FROM ")
            .append(fromStr)
            .append(" WHERE ");
      } else {
        cols = new String[] { "expenseid",
            "reportid" };

        lst = "(SELECT [Expenses].[ExpenseId],[Expenses].[ReportId] FROM Expenses";

        buf.append("SELECT * FROM ")
            .append(fromStr)
            .append(" WHERE ");
      }

      // When the query filters on none of the columns, the column tuple must appear among the
      // Expenses rows.
      if (select.getCriteria() == null
          || !matchesAnyColumn(
              select.getCriteria(), cols, true,
              true)) {
        buf.append(" (")
            .append(AccessFilter.qualifyColumns(cols,
                "ExpenseDetails"))
            .append(") IN ").append(lst)
            .append(")");

        return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
      } else {
        // quick check for # of columns
        if (restrictionsByColumn.size() < cols.length) {
          buf.append("(")
              .append(AccessFilter.qualifyColumns(cols,
                  "ExpenseDetails"))
              .append(") IN ");

          buf.append(lst)
              .append(" WHERE (")
              .append(toSqlCriteria(cols,
                  parsedQuery.getStatement()
                      .getSelect()
                      .getCriteria()))
              .append("))");

          applyRestriction(cols, select);

          return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
        }
      }
    } else if (StringUtil.equalsIgnoreCase(fromStr, "UsersV4")) {
      // For admins, the first usable session value wins: Username when the query does not
      // reference username, else Id when it does not reference id. Otherwise the result is null.
      if (AccessFilter.isAdmin((SessionConnection) context)) {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT * FROM ")
            .append(fromStr)
            .append(" WHERE ");

        if (!referencesColumn(select.getCriteria(),
            "username")
            && !StringUtil.isNullOrEmpty(userName)) {
          buf.append(
              "[UsersV4].[Username] = '")
              .append(escapeLiteral(userName)).append("'");
        } else if (!referencesColumn(
            select.getCriteria(), "id")
            && !StringUtil.isNullOrEmpty(userId)) {

          buf.append("[UsersV4].[Id] = '")
              .append(escapeLiteral(userId)).append("'");
        } else {
          buf.setLength(0);
        }

        if (buf.length() > 0) {
          return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
        } else {
          return null;
        }
      } else {
        // Non-admins limited to their own data see only the row whose Username matches the
        // connection's username property, not the loginid session value.
        if ((select.getCriteria() == null || !referencesColumn(
            select.getCriteria(), "username"))
            && AccessFilter.restrictsToOwnData((SessionConnection) context)) {
          // query on and only on our own data

          String username = context
              .getProperty("username");

          StringBuilder buf = new StringBuilder();
          buf.append("SELECT * FROM ")
              .append(fromStr)
              .append(" WHERE [UsersV4].[Username] = '")
              .append(escapeLiteral(username))
              .append("'");

          return SqlQuery.parse(buf.toString()).getSelect().getCriteria();
        }
      }
    } else if (StringUtil.containsString(new String[] {
        "Attendees", "Entries", "Itemizations",
        "EntryAttendeeAssociations" },
        fromStr, true)) {

      if (AccessFilter.isAdmin((SessionConnection) context)) {
        Criteria crit = select.getCriteria();

        if (crit == null
            || !referencesColumn(crit,
                "loginid")) {
          return SqlQuery
              .parse("SELECT * FROM "
                  + fromStr
                  + " WHERE ["
                  + fromStr
                  + "]."
                  + AccessFilter.buildUserFilter(userName,
                      userId, "",
                      "[LoginId]='ALL'")).getSelect().getCriteria();
        }
      }

    } else if (StringUtil.equalsIgnoreCase(fromStr,
        "ReceiptImages")) {
      // Same as above, but the fallback limits LoginId to usernames present in UsersV4.
      if (AccessFilter.isAdmin((SessionConnection) context)) {
        Criteria crit = select.getCriteria();

        if (crit == null
            || !referencesColumn(crit,
                "loginId")) {

          return SqlQuery
              .parse("SELECT * FROM "
                  + fromStr
                  + " WHERE ["
                  + fromStr
                  + "]."
                  + AccessFilter.buildUserFilter(
                      userName,
                      userId,
                      "",
                      "[LoginId] IN (SELECT [UsersV4].[Username] FROM [UsersV4])")).getSelect().getCriteria();
        }
      }
    }

    // Reached when no branch built a restriction.
    return null;
  }

  /**
   * Doubles single quotes so a value can sit inside a '...' literal: O'Hara becomes O''Hara. Null
   * stays null.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Renders the query's AND-joined comparisons on the given columns as SQL text and skips every
   * other predicate. Each kept comparison becomes the column name, the operator text and the
   * formatted values in parentheses. The AND operator is written only when both sides produced
   * text, so a non-AND node or an unmatched comparison yields an empty string.
   */
  private String toSqlCriteria(
      String[] columns, Expression expr) {
    StringBuilder crtBuf = new StringBuilder();
    if (expr instanceof BinaryCriteria
        && ((BinaryCriteria) expr)
            .getOperator() == LogicalOperator.And) {
      BinaryCriteria binExpr = (BinaryCriteria) expr;

      String leftCrit = toSqlCriteria(columns,
          binExpr.getLeft());
      String rightCrit = toSqlCriteria(columns,
          binExpr.getRight());

      if (!StringUtil.isNullOrEmpty(leftCrit)) {
        crtBuf.append(leftCrit).append(" ");
      }
      if (!StringUtil.isNullOrEmpty(rightCrit)) {
        if (crtBuf.length() > 0) {
          crtBuf.append(binExpr.getOperator());
        }

        crtBuf.append(" ").append(rightCrit);

      }

    } else if (expr instanceof ComparisonCriteria) {
      ComparisonCriteria fltExpr = (ComparisonCriteria) expr;

      if (fltExpr.getLeftExpression() instanceof ColumnExpression
          && StringUtil.containsString(columns,
              ((ColumnExpression) fltExpr.getLeftExpression())
                  .getName(),
              true)) {
        crtBuf.append(((ColumnExpression) fltExpr.getLeftExpression())
            .getName());

        if (fltExpr.getRightExpression() instanceof ConstantExpression
            || fltExpr.getRightExpression() instanceof ExpressionList) {
          crtBuf.append(" ")
              .append(fltExpr.getOperatorText())
              .append(" (")
              .append(AccessFilter.formatValues(fltExpr))
              .append(")");
        }

      }
    }

    return crtBuf.toString();

  }

  /**
   * Rebuilds the statement's criteria without comparisons on the given columns. For example,
   * userid = 7 AND amount > 10 with {userid} leaves amount > 10. The criteria is cleared first, so
   * if nothing remains the statement ends up with no criteria.
   */
  private void applyRestriction(
      String[] columns, SqlStatement statement)
      throws Exception {
    Criteria editCri = (Criteria) restrictCriteria(
        columns, statement.getCriteria());

    statement.setCriteria(null);

    if (editCri != null) {
      new RestrictionAppender(editCri)
          .applyTo(statement);
    }
  }

  /**
   * Returns a copy-like tree that keeps only comparisons whose left side is a column outside the
   * given list. A binary node with one surviving side collapses to that side. Every other kind of
   * node, or a comparison whose left side is not a column, is dropped.
   */
  private Expression restrictCriteria(
      String[] columns, Expression expr) {

    if (expr instanceof BinaryCriteria) {
      BinaryCriteria binExpr = (BinaryCriteria) expr;

      Criteria leftCrit = (Criteria) restrictCriteria(
          columns, binExpr.getLeft());
      Criteria rightCrit = (Criteria) restrictCriteria(
          columns, binExpr.getRight());

      if (leftCrit != null
          && rightCrit != null) {
        return new BinaryCriteria(
            leftCrit, binExpr.getOperator(),
            rightCrit);
      } else if (leftCrit != null) {
        return leftCrit;
      } else
        return rightCrit;
    } else if (expr instanceof ComparisonCriteria) {
      ComparisonCriteria fltExpr = (ComparisonCriteria) expr;

      if (fltExpr.getLeftExpression() instanceof ColumnExpression
          && !StringUtil.containsString(columns,
              ((ColumnExpression) fltExpr.getLeftExpression())
                  .getName(),
              true)) {
        return fltExpr;
      }
    }

    return null;
  }

  /**
   * Checks without collecting and without reset, so restrictionsByColumn stays as an earlier call
   * left it. A column counts only under AND chains, and only with = or IN or inside a column-list
   * criteria; a column used with > or under OR does not count.
   */
  private boolean referencesColumn(
      Expression criteria, String columnName)
      throws QueryException {
    return matchesAnyColumn(criteria,
        new String[] { columnName }, false,
        false);
  }

  /**
   * Scratch map from lowercased column name to the criteria that filtered it. It is filled by
   * matchesAnyColumn and read by buildRestrictedQuery right afterwards. It is null until the first
   * reset or collecting call, and a repeated column overwrites the earlier entry.
   */
  private Hashtable<String, ComparisonCriteria> restrictionsByColumn;

  /**
   * Descends only into AND nodes. An OR node, any other criteria type, or null yields false. Both
   * sides of an AND are always evaluated, so collection sees every leaf, and the result is true if
   * any leaf matched.
   */
  private boolean matchesAnyColumn(
      Expression criteria, String[] columnNames,
      boolean collectRestrictionExpr,
      boolean reset) throws QueryException {

    if (reset) {
      restrictionsByColumn = new Hashtable<>();
      // Cleared so that only the top-level call resets the table and the recursive calls add to
      // it.
      reset = false;
    }

    if (criteria instanceof BinaryCriteria) {
      BinaryCriteria binWhere = (BinaryCriteria) criteria;
      if (binWhere.getOperator() == LogicalOperator.And) {
        boolean leftResult = matchesAnyColumn(
            binWhere.getLeft(), columnNames,
            collectRestrictionExpr, reset);
        boolean rightResult = matchesAnyColumn(
            binWhere.getRight(), columnNames,
            collectRestrictionExpr, reset);

        return leftResult || rightResult;
      }
    } else if (criteria instanceof ColumnListCriteria) {
      ColumnListCriteria cmpWhere = (ColumnListCriteria) criteria;

      // check column
      boolean matchedColumnRestriction = false;

      if (cmpWhere.getLeftExpression() instanceof ExpressionList) {
        ExpressionList exprLst = (ExpressionList) cmpWhere.getLeftExpression();

        // Every listed column in a tuple such as (userid, reportid) IN (...) is stored against the
        // same criteria object, whatever its operator.
        for (Expression oneExpr : exprLst.getItems()) {

          if (oneExpr instanceof ColumnExpression) {
            String columnName = ((ColumnExpression) oneExpr)
                .getName();

            boolean columnMatched = StringUtil.containsString(
                columnNames, columnName, true);
            matchedColumnRestriction |= columnMatched;

            if (columnMatched && collectRestrictionExpr) {
              restrictionsByColumn.put(StringUtil
                  .toLowerKey(columnName),
                  cmpWhere);
            }
          }
        }

        return matchedColumnRestriction;

      } else if (cmpWhere.getLeftExpression() instanceof ColumnExpression) {
        ColumnExpression column = (ColumnExpression) cmpWhere
            .getLeftExpression();

        matchedColumnRestriction = StringUtil.containsString(
            columnNames, column.getName(), true);

        if (matchedColumnRestriction && collectRestrictionExpr) {
          restrictionsByColumn.put(StringUtil.toLowerKey(column
              .getName()), cmpWhere);
        }

        return matchedColumnRestriction;
      }
    } else if (criteria instanceof ComparisonCriteria) {
      ComparisonCriteria fltWhere = (ComparisonCriteria) criteria;
      ComparisonType oper = fltWhere
          .getComparison();

      // Plain comparisons count only for = and IN. This path creates the table on demand when no
      // reset call has run yet.
      if ((oper == ComparisonType.IN
          || oper == ComparisonType.EQUAL)
          && StringUtil
              .containsString(columnNames,
                  fltWhere.getColumnName(),
                  true)) {
        if (collectRestrictionExpr) {
          if (restrictionsByColumn == null) {
            restrictionsByColumn = new Hashtable<>();
          }
          restrictionsByColumn.put(StringUtil
              .toLowerKey(fltWhere.getColumnName()),
              fltWhere);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * A visitor that ANDs one criteria into the first CRITERIA clause it visits. Existing criteria c
   * becomes c AND restriction, and a missing one becomes the restriction alone. It fires at most
   * once per instance.
   */
  class RestrictionAppender
      extends StatementVisitor {

    public void applyTo(SqlStatement statement)
        throws Exception {
      // The walk is entered through visitUpdate whatever the statement kind; execute passes a
      // SELECT body here.
      visitUpdate(statement);
    }

    Criteria restriction;

    public RestrictionAppender(
        Criteria expr) {
      restriction = expr;
      // A null restriction starts as applied, so nothing is added. Field initializers run before
      // the constructor body, so this assignment overrides the = false below.
      applied = (expr == null);
    }

    @Override
    protected boolean visitUpdate(
        SqlStatement statement) throws Exception {
      return super.visitUpdate(statement);
    }

    @Override
    protected ExpressionNode visitExpression(
        ExpressionNode expression) throws Exception {
      return super.visitExpression(expression);
    }

    @Override
    protected Criteria visitCriteria(
        Criteria crit) throws Exception {

      if (clause == ClauseType.CRITERIA
          && !applied) {

        applied = true;

        crit = (crit == null)
            ? restriction
            : new BinaryCriteria(crit,
                LogicalOperator.And,
                restriction);
      }

      return super.visitCriteria(crit);
    }

    boolean applied = false;
  }

}
