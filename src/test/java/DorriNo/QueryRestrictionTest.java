/*
 * Checks the WHERE criteria that restricted query building adds for the signed-in caller on each
 * table family, and the rows the engine returns under them. connection picks a caller kind by
 * letter. restrict runs a query through SqlEngineTest.run and then reads the criteria back from
 * the command's parsed statement. Each case therefore compares the rewritten restriction and the
 * returned values in one string. Further tests cover a scalar subquery used as a value, the
 * optimizer dropping a repeated term, and restriction subqueries over users and forms.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The restriction RestrictedQueryBuilder adds per table family, and the rows that obey it. */
class QueryRestrictionTest extends StandInTest {

  /**
   * The login most callers sign in as; expected criteria embed it in quotes.
   */
  static final String ALICE = "alice@example.com";

  /** u: a user by login; a, b: admins (company-level auth) alice and bob; i: an admin by user id;
   * p: a user signed in by password. */
  static ConcurConnection connection(String kind) {
    // The first six ADMIN entries go ahead of the caller's own key and value, so every admin kind
    // shares them.
    String[] a = SqlEngineTest.ADMIN;
    switch (kind) {
    case "u":
      return SqlEngineTest.connection("LoginId", ALICE);
    case "p":
      return SqlEngineTest.connection("LoginId", ALICE, "AuthScheme", "OAuthPassword", "Username", ALICE, "Password", "x");
    case "i":
      return SqlEngineTest.connection(a[0], a[1], a[2], a[3], a[4], a[5], "UserId", "U-ALICE");
    default:
      // Any other letter lands here: "a" signs in with ALICE, and every other letter with the
      // second admin login.
      return SqlEngineTest.connection(a[0], a[1], a[2], a[3], a[4], a[5], "LoginId", kind.equals("a") ? ALICE : "bob@example.com");
    }
  }

  /** Runs the query (one column) and gives its WHERE as restricted, then " => " and the rows' values. */
  static String restrict(ConcurConnection connection, String sql) throws Exception {
    SqlCommand command = new SqlCommand(sql);
    StringBuilder rows = new StringBuilder();
    // Only the first column of each row is kept, so two-column selects show just their first
    // value.
    for (Object[] row : SqlEngineTest.run(connection, command).getRows()) {
      rows.append(rows.length() > 0 ? "," : "").append(row[0]);
    }
    // The criteria are read after the run, so they show the statement as restricted. trim drops
    // the trailing space, so a query with no rows ends in "=>".
    return (command.getParsedQuery().getStatement().getCriteria() + " => " + rows).trim();
  }

  @Test
  void restrictionPerTableFamily() throws Exception {
    // Each case is a caller kind, the SQL and the expected result. A plain user on a child table
    // gets a subquery over the parent's ids, while an admin's own LoginId filter is ANDed with a
    // subquery that repeats it. On comments and expenses an admin gets a (userid, ReportId) tuple
    // match, and the user-id caller gets an equality on UserId. A caller's own tuple IN on Reports
    // shows unchanged, yet only the caller's report comes back.
    String[][] cases = {
        { "u", "SELECT Name FROM ExpenseGroupConfigurationPaymentTypes",
            "ExpenseGroupConfigurationId IN (SELECT ExpenseGroupConfigurations.Id FROM ExpenseGroupConfigurations WHERE ExpenseGroupConfigurations.LoginId = 'alice@example.com') => Cash,Company Card" },
        { "a", "SELECT Name FROM ExpenseGroupConfigurationPaymentTypes WHERE LoginId IN ('bob@example.com')",
            "(LoginId IN ('bob@example.com') AND ExpenseGroupConfigurationId IN (SELECT ExpenseGroupConfigurations.Id FROM ExpenseGroupConfigurations WHERE ExpenseGroupConfigurations.LoginId IN ('bob@example.com'))) =>" },
        { "u", "SELECT TripId FROM TripBookingSegments",
            "TripId IN (SELECT Trips.Id FROM Trips WHERE LoginId = 'alice@example.com') => T1,T1,T1,T2" },
        { "u", "SELECT Label FROM FormFields WHERE FormId = 'F1'",
            "FormId = 'F1' => Report Name,Purpose" },
        { "u", "SELECT LoginId FROM UsersDetails",
            "LoginId = 'alice@example.com' => alice@example.com" },
        { "u", "SELECT ReportId FROM ReportDetailsExpenseEntryItemizationAttendee",
            "ReportId IN (SELECT Reports.Id FROM Reports LIMIT 25) => R1,R1,R1,R1" },
        { "a", "SELECT ReportId FROM ReportDetailsExpenseEntryItemizationAttendee WHERE LoginId = 'alice@example.com'",
            "(LoginId = 'alice@example.com' AND ReportId IN (SELECT Reports.Id FROM Reports WHERE Reports.LoginId IN ('alice@example.com'))) => R1,R1,R1,R1" },
        { "u", "SELECT Comment FROM ReportComments",
            "ReportId IN (SELECT Reports.Id FROM Reports) =>" },
        { "a", "SELECT Comment FROM ReportComments",
            "(userid, ReportId) IN (SELECT UsersV4.Id AS UserId, Reports.Id AS ReportId FROM Reports INNER JOIN UsersV4 ON Reports.OwnerLoginID = UsersV4.UserName WHERE UsersV4.UserName = 'alice@example.com') =>" },
        { "u", "SELECT Id FROM Expenses",
            "ReportId IN (SELECT Reports.Id FROM Reports) => X1,X2" },
        { "a", "SELECT Id FROM Expenses",
            "(userid, ReportId) IN (SELECT UsersV4.Id AS UserId, Reports.Id AS ReportId FROM Reports INNER JOIN UsersV4 ON Reports.OwnerLoginID = UsersV4.UserName WHERE UsersV4.UserName = 'alice@example.com') => X1,X2" },
        { "i", "SELECT Id FROM Expenses WHERE ReportId = 'R1'",
            "(ReportId = 'R1' AND UserId = 'U-ALICE') => X1,X2" },
        { "a", "SELECT Id FROM Reports",
            "Reports.LoginId = 'alice@example.com' => R1" },
        { "b", "SELECT Id FROM Reports",
            "Reports.LoginId = 'bob@example.com' => R2" },
        { "a", "SELECT Id FROM Reports WHERE (OwnerLoginID, Name) IN (SELECT Reports.OwnerLoginID, Reports.Name FROM Reports)",
            "(OwnerLoginID, Name) IN (SELECT Reports.OwnerLoginID, Reports.Name FROM Reports) => R1" },
        { "u", "SELECT Amount FROM ExpenseDetails",
            "(ExpenseDetails.expenseid, ExpenseDetails.reportid) IN (SELECT Expenses.ExpenseId, Expenses.ReportId FROM Expenses) =>" },
        { "i", "SELECT Amount FROM ExpenseDetails WHERE ReportId = 'R1'",
            "(ExpenseDetails.expenseid, ExpenseDetails.reportid, ExpenseDetails.userid) IN (SELECT Expenses.ExpenseId, Expenses.ReportId, Expenses.UserId FROM Expenses WHERE ReportId = 'R1') =>" },
        { "a", "SELECT Id FROM UsersV4",
            "UsersV4.Username = 'alice@example.com' => U-ALICE" },
        { "p", "SELECT Id FROM UsersV4",
            "UsersV4.Username = 'alice@example.com' => U-ALICE" },
        { "a", "SELECT Id FROM Attendees",
            "attendees.LoginId = 'alice@example.com' =>" },
        { "a", "SELECT Id FROM ReceiptImages",
            "receiptimages.LoginId = 'alice@example.com' =>" },
    };
    for (String[] c : cases) {
      // The SQL is the failure message, so a failing case names itself.
      assertEquals(c[2], restrict(connection(c[0]), c[1]), c[1]);
    }
    // The statement as restricted goes through the optimizer, which keeps a repeated term once.
    SqlStatement statement = SqlQuery.parse("SELECT * FROM Reports WHERE Id = 'R1' AND (Name = 'x' AND Id = 'R1')").getStatement();
    // optimize rewrites the statement in place. Id = 'R1' AND (Name = 'x' AND Id = 'R1') loses its
    // nested AND and its second Id term, and the terms keep the order they were first seen in.
    new QueryOptimizer(null, null).optimize(statement);
    assertEquals("(Id = 'R1' AND Name = 'x')", statement.getCriteria().toString());
  }

  @Test
  void scalarSubqueryValueStandsInTheComparison() throws Exception {
    // The login of the admin's user id goes to the server as the reports' user filter.
    assertEquals("Reports.LoginId = (SELECT UsersV4.Username FROM UsersV4 WHERE UsersV4.id = 'U-ALICE') => R1",
        restrict(connection("i"), "SELECT Id, OwnerLoginID FROM Reports"));
    // A comparison subquery that yields several values fails with a QueryException that quotes the
    // subquery.
    assertEquals("The subquery (SELECT Entries.ReportId FROM Entries) gives more than one value.", assertThrows(QueryException.class,
        () -> restrict(connection("u"), "SELECT Id FROM Reports WHERE Id = (SELECT Entries.ReportId FROM Entries)")).getMessage());
  }

  @Test
  void restrictionSubqueriesReadUsersAndForms() throws Exception {
    // The no-argument connection limits UsersDetails to the logins of active Users, so one login
    // comes back.
    assertEquals("LoginId IN (SELECT Users.LoginID FROM Users WHERE Active = 'true') => alice@example.com",
        restrict(SqlEngineTest.connection(), "SELECT LoginId, EmpId FROM UsersDetails"));
    // Without the FormId filter of the per-family case, FormFields is limited to every Forms id,
    // so four labels come back instead of two.
    assertEquals("FormId IN (SELECT Forms.Id FROM Forms) => Report Name,Purpose,Customer,Amount Requested",
        restrict(connection("u"), "SELECT Label FROM FormFields"));
  }

  @Test
  void standInItemGetsObeyTheFiltersAndTheUserIds() throws Exception {
    // Another owner's report, asked for by id under the caller's user filter, is not found.
    assertEquals("(Id = 'R2' AND Reports.LoginId = 'alice@example.com') =>",
        restrict(connection("a"), "SELECT Id, OwnerLoginID FROM Reports WHERE Id = 'R2'"));
    // Under OAuth, UsersV4 is asked for the id the Users lookup finds for the token's user.
    assertEquals("Id,UserName;U-ALICE,alice@example.com", SqlEngineTest.run(SqlEngineTest.connection(), "SELECT Id, UserName FROM UsersV4"));
  }
}
