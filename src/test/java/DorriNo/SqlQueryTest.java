/*
 * Parses SQL text with SqlQuery and checks both the resulting tree and that the written text
 * parses back to itself. The restriction texts mix bracketed names, nested subqueries, tuple IN
 * lists and doubled quotes, and the later tests check operator precedence through the parentheses
 * toString adds and list texts the parser must refuse.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlQueryTest {

  private static SelectStatement select(String sql) throws Exception {
    return SqlQuery.parse(sql).getSelect();
  }

  @Test
  void readsBackTheRestrictionTexts() throws Exception {
    // substring(1) drops this text's opening parenthesis because the surrounding text supplies "(
    // " itself, while its final ")" closes that parenthesis.
    String sub = "(SELECT [UsersV4].[Username] FROM [usersV4] WHERE [UsersV4].[id] IN ('1'))";
    String[] texts = {
        "SELECT * FROM expensegroupconfiguration WHERE ExpenseGroupConfigurationId IN (SELECT ExpenseGroupConfigurations.Id FROM ExpenseGroupConfigurations WHERE [ExpenseGroupConfigurations].[LoginId] IN ('a','O''Neil'))",
        "SELECT * FROM [tripsegments] WHERE [TripId] IN (SELECT [Trips].[Id] FROM [Trips] WHERE [LoginId] = (SELECT [UsersV4].[Username] FROM [UsersV4] WHERE [UsersV4].[id] = '7'))",
        "Select * FROM usersdetails WHERE LoginId IN (SELECT Users.LoginID FROM Users WHERE Active = 'true')",
        "SELECT * FROM reportdetails WHERE ReportId IN (SELECT Reports.Id FROM Reports WHERE Reports.LoginId IN ('a') LIMIT 5)",
        "SELECT * FROM ReportComments WHERE (userid, ReportId) IN (SELECT [UsersV4].[Id] AS UserId,[Reports].[Id] AS ReportId FROM [Reports] INNER JOIN [UsersV4] ON [Reports].[OwnerLoginID] = [UsersV4].[UserName] WHERE [UsersV4].UserName = 'bob')",
        "SELECT * FROM Expenses WHERE (userid, ReportId) IN (SELECT [UsersV4].[Id] AS UserId,[Reports].[Id] AS ReportId FROM [Reports] INNER JOIN [UsersV4] ON [Reports].[OwnerLoginID] = [UsersV4].[UserName] WHERE [UsersV4].[Username] IN ( " + sub.substring(1) + " AND [Reports].[OwnerLoginID] IN ( " + sub.substring(1) + ")",
        "SELECT * FROM ReportComments  WHERE ([UserId]='1')",
        "SELECT * FROM ExpenseDetails WHERE  ([ExpenseDetails].[expenseid],[ExpenseDetails].[reportid]) IN (SELECT [Expenses].[ExpenseId],[Expenses].[ReportId] FROM Expenses WHERE (reportid = ('r1') AND expenseid IN ('e1','e2') ))",
        "SELECT * FROM ReceiptImages WHERE [ReceiptImages].[LoginId] IN (SELECT [UsersV4].[Username] FROM [UsersV4])" };
    for (String text : texts) {
      SelectStatement statement = select(text);
      assertNotNull(statement.getCriteria(), text);
      // The round trip compares the written text with its own reparse, so the output may differ
      // from the input, e.g. in brackets and spacing.
      String written = statement.toString();
      assertEquals(written, select(written).toString(), text);
    }

    ColumnListCriteria in = (ColumnListCriteria) select(texts[0]).getCriteria();
    assertEquals("ExpenseGroupConfigurationId", in.getColumnName());
    ColumnListCriteria logins = (ColumnListCriteria) ((SubQuery) in.getValue()).getSelect().getCriteria();
    assertEquals(ComparisonType.IN, logins.getComparison());
    // The doubled quote in 'O''Neil' is read as one quote.
    assertEquals("O'Neil", ((ListExpression) logins.getOperand()).getItems()[1].getValue().getString(""));
    // The LIMIT inside the subquery belongs to the subquery's SELECT.
    assertEquals(5, ((SubQuery) ((ComparisonCriteria) select(texts[3]).getCriteria()).getRight()).getSelect().getLimit());

    SelectStatement pairs = ((SubQuery) ((ColumnListCriteria) select(texts[4]).getCriteria()).getRight()).getSelect();
    assertEquals("UserId", pairs.getColumns().get(0).getAlias());
    assertEquals("INNER", pairs.getTables().get(1).getJoinType());
    // Bracketed names in the join condition are written without brackets.
    assertEquals("Reports.OwnerLoginID = UsersV4.UserName", pairs.getTables().get(1).getJoinCondition().toString());

    ColumnListCriteria tuple = (ColumnListCriteria) select(texts[7]).getCriteria();
    // A tuple on the left leaves no single column; the columns come from the left expression list
    // instead.
    assertNull(tuple.getColumn());
    Expression[] columns = ((ExpressionList<?>) tuple.getLeftExpression()).getItems();
    assertEquals("ExpenseDetails.reportid", columns[1].toString());
    BinaryCriteria moved = (BinaryCriteria) ((SubQuery) tuple.getValue()).getSelect().getCriteria();
    assertEquals(LogicalOperator.And, moved.getOperator());
    // The parenthesised ('r1') is read as a plain value, not a list.
    assertEquals("r1", ((ComparisonCriteria) moved.getLeft()).getOperand().getString(null));
  }

  @Test
  void readsOperatorsWithTheirPrecedence() throws Exception {
    SelectStatement statement = select("select Id, count(*) n, UDF.MyFn(a) FROM db.sch.T t WHERE a = 1 OR NOT b != -2.5"
        + " AND c IS NOT NULL AND d NOT BETWEEN 1 AND 2 AND e NOT LIKE 'x%' AND f NOT IN (?, @p) AND EXISTS (SELECT 1 FROM U) LIMIT 3");
    // AND binds tighter than OR and groups from the left, NOT covers only the comparison after it,
    // != is written as <>, and a bare alias gains AS.
    assertEquals("SELECT Id, count(*) AS n, UDF.MyFn(a) FROM db.sch.T AS t WHERE (a = 1 OR (((((NOT b <> -2.5"
        + " AND c IS NOT NULL) AND d NOT BETWEEN 1 AND 2) AND e NOT LIKE 'x%') AND f NOT IN (?, @p)) AND EXISTS (SELECT 1 FROM U))) LIMIT 3",
        statement.toString());
    assertEquals("sch", statement.getTable().getSchemaName());
    FunctionCall call = (FunctionCall) statement.getColumns().get(2);
    assertEquals("UDF", call.getSchemaName());
    // The function name comes back upper-cased while the schema keeps its case.
    assertEquals("MYFN", call.getName());
    assertEquals(ComparisonOperator.NOT_EQUAL,
        ((ComparisonExpression) ((NotCondition) select("SELECT * FROM T WHERE NOT b != 1").getCriteria()).getOperand()).getOperator());
    // Bracketed names and missing spaces parse to equal criteria.
    assertEquals(select("SELECT * FROM T WHERE a = 'x'").getCriteria(), select("SELECT * FROM T WHERE [a]='x'").getCriteria());
  }

  @Test
  void refusesMalformedText() {
    // Besides syntax errors, DELETE statements and SELECT DISTINCT are refused.
    for (String text : new String[] { "DELETE FROM T", "SELECT FROM T", "SELECT * FROM T WHERE", "SELECT * FROM T WHERE a",
        "SELECT * FROM T WHERE a = 'x", "SELECT * FROM T LIMIT x", "SELECT a FROM T b c", "SELECT * FROM T WHERE a NOT = 1",
        "SELECT * FROM T WHERE a = #", "SELECT DISTINCT a FROM T" }) {
      assertThrows(QueryException.class, () -> SqlQuery.parse(text), text);
    }
  }
}
