/*
 * Runs SQL through RestrictedQueryBuilder against the stub and checks which WHERE terms
 * ReportAccessFilter lets the server take. connection builds the properties with a page size of 2
 * so results span several pages, and ADMIN switches to company-level auth. Terms the server does
 * not take must still be applied to the returned rows, which the row tests show; text flattens a
 * result to "columns;row;row".
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** SQL over the stand-in through the executor, and the filters the server may take. */
class SqlEngineTest extends StandInTest {
  static ConcurConnection connection(String... extra) {
    Map<String, String> props = new HashMap<>();
    props.put("GeoLocation", stub.url());
    props.put("OAuthAccessToken", stub.seedToken());
    // A page size of 2 makes every multi-row result need more than one request.
    props.put("PageSize", "2");
    props.put("AuthScheme", "OAuth");
    // Extra pairs are written after the defaults, so ADMIN's AuthScheme replaces "OAuth".
    for (int i = 0; i < extra.length; i += 2) {
      props.put(extra[i], extra[i + 1]);
    }
    return new ConcurConnection(props);
  }

  static final String[] ADMIN = { "AuthScheme", "CompanyLevelAuth", "CompanyId", "c1", "CompanyRequestToken", "t1" };

  /** The columns, then each row, as text. */
  static String text(QueryResult result) {
    // E.g. columns Id, Amount and rows (E1, 12.5), (E3, 40.0) give "Id,Amount;E1,12.5;E3,40.0".
    StringBuilder text = new StringBuilder(String.join(",", result.getColumnNames()));
    for (Object[] row : result.getRows()) {
      text.append(";");
      for (int i = 0; i < row.length; i++) {
        text.append(i > 0 ? "," : "").append(row[i]);
      }
    }
    return text.toString();
  }

  static QueryResult run(ConcurConnection connection, SqlCommand command) throws Exception {
    return new RestrictedQueryBuilder(connection, new ExecutorOptions()).execute(command, new ExecutionOptions(), 0);
  }

  static String run(ConcurConnection connection, String sql) throws Exception {
    return text(run(connection, new SqlCommand(sql)));
  }

  /** The terms of the WHERE that ReportAccessFilter lets the server take. */
  static String analyze(ConcurConnection connection, String sql) throws Exception {
    return new ReportAccessFilter().analyze(connection, SqlQuery.parse(sql).getSelect()).getTerms().toString();
  }

  @Test
  void queryOverEveryPage() throws Exception {
    // Amount > 5 is applied to the rows, and LIMIT 2 then stops after two matches.
    assertEquals("Id,Amount;E1,12.5;E3,40.0",
        run(connection(), "SELECT Id, Amount FROM Entries WHERE ReportId = 'R1' AND Amount > 5 LIMIT 2"));
    assertEquals("Table not found: Nope.",
        assertThrows(DriverException.class, () -> run(connection(), "SELECT * FROM Nope")).getMessage());
    // Text that does not parse raises QueryException, while an unknown table raises
    // DriverException.
    assertThrows(QueryException.class, () -> run(connection(), "SELECT FROM Entries WHERE"));
  }

  @Test
  void criteriaOnRows() throws Exception {
    // These criteria are evaluated on the returned rows, including BETWEEN, OR, NOT LIKE and the
    // 'TRUE' text compared as a boolean.
    assertEquals("Id;E2;E5;E7", run(connection(),
        "SELECT Id FROM Entries WHERE (Amount BETWEEN 1 AND 3 OR IsPersonal = 'TRUE') AND NOT ExpenseTypeName LIKE 't%'"));
    assertEquals("Id;E6;E7", run(connection(),
        "SELECT Id FROM Entries WHERE ReportId NOT IN ('R1') AND TransactionDate IS NOT NULL"));
    assertEquals("Id,Name;R2,Paris trip", run(connection(),
        "SELECT r.Id, Name FROM Reports r INNER JOIN Entries e ON e.ReportId = r.Id WHERE e.IsPersonal = 'true'"));
  }

  @Test
  void anEqualityOnTheQuerySlicerIsSentAsItsOneSlice() throws Exception {
    // The third segment has no flight number, so that column reads as null.
    assertEquals("FlightNumber;100;101;null", run(connection(), "SELECT FlightNumber FROM TripBookingSegments WHERE TripId = 'T1'"));
    assertEquals("LastName;Archer;Baker;Clark;Dunn",
        run(connection(), "SELECT LastName FROM ReportDetailsExpenseEntryItemizationAttendee WHERE ReportId = 'R1'"));
    assertEquals("Name;Cash;Company Card",
        run(connection(), "SELECT Name FROM ExpenseGroupConfigurationPaymentTypes WHERE ExpenseGroupConfigurationId = 'EGC1'"));
  }

  @Test
  void serverFiltersPerTableAndColumn() throws Exception {
    // For Expenses only ReportId is taken; Amount and UserId are left for the row filter.
    assertEquals("[ReportId = 'R1']",
        analyze(connection(), "SELECT * FROM Expenses WHERE ReportId = 'R1' AND Amount > 5 AND UserId = 'U1'"));
    // The repeated OwnerLoginID term is taken once and Name is left out.
    assertEquals("[OwnerLoginID = 'a']",
        analyze(connection(), "SELECT * FROM Reports WHERE OwnerLoginID = 'a' AND Name = 'x' AND OwnerLoginID = 'a'"));
    assertEquals("[Id IN ('R1', 'R2')]", analyze(connection(), "SELECT * FROM Reports WHERE Id IN ('R1', 'R2')"));
    // Without company-level auth ReceiptImages takes no LoginId filter; with ADMIN it does.
    assertEquals("[]", analyze(connection(), "SELECT * FROM ReceiptImages WHERE LoginId = 'a'"));
    assertEquals("[LoginId = 'a']", analyze(connection(ADMIN), "SELECT * FROM ReceiptImages WHERE LoginId = 'a'"));
    // Company-level auth: an id comparison on reports is refused when LoginId is ALL.
    assertEquals("[LoginId = 'all']",
        analyze(connection(ADMIN), "SELECT * FROM Reports WHERE LoginId = 'all' AND Id = 'R2'"));
    // With a named login the id filter is kept next to it, unlike the 'all' case above.
    assertEquals("[LoginId = 'bob', Id = 'R2']",
        analyze(connection(ADMIN), "SELECT * FROM Reports WHERE LoginId = 'bob' AND Id = 'R2'"));
    // Query slicing on reports' id, once disabled, refuses the id filter one time.
    ConcurConnection connection = connection();
    // Disabling slicing for reports' Id makes the next analyze refuse the Id term; the following
    // analyze takes it again.
    QueryBuilderUtils.disableQuerySlicing(connection, "reports", "Id");
    assertEquals("[]", analyze(connection, "SELECT * FROM Reports WHERE Id = 'R2'"));
    assertEquals("[Id = 'R2']", analyze(connection, "SELECT * FROM Reports WHERE Id = 'R2'"));
  }

  @Test
  void refusedFiltersStillFilterTheRows() throws Exception {
    // Name LIKE and Total > 70 are refused by the server yet still drop the rows that fail them.
    assertEquals("Id,Total;R2,85.0", run(connection(), "SELECT Id, Total FROM Reports WHERE Name LIKE '%trip' AND Total > 70"));
    assertEquals("Id;R2", run(connection(ADMIN), "SELECT Id FROM Reports WHERE LoginId = 'bob@example.com' AND Id = 'R2'"));
    // LoginId, a column the rows lack, holds where the server took it and is NULL where it did not.
    assertEquals("Id", run(connection(), "SELECT Id FROM Reports WHERE LoginId = 'bob@example.com' OR Name = 'x'"));
  }

  @Test
  void oneRowQueryThroughAStatementHandle() throws Exception {
    // queryFirstRow gives null for no rows and the single row's values for one row, and throws
    // when more than one row comes back.
    StatementHandle statement = new DefaultStatementHandle(connection(), null);
    assertNull(BaseCommand.queryFirstRow(statement, "SELECT Id FROM Entries WHERE Id = 'NOPE'", new OutputTable()));
    assertArrayEquals(new Object[] { "E1" }, BaseCommand.queryFirstRow(statement, "SELECT Id FROM Entries WHERE Id = 'E1'", new OutputTable()));
    Exception error = assertThrows(Exception.class,
        () -> BaseCommand.queryFirstRow(statement, "SELECT Id FROM Entries WHERE ReportId = 'R1'", new OutputTable()));
    assertEquals("More than one record retrieved from Server.", error.getMessage());
  }
}
