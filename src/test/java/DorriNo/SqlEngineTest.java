package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import concur.ConcurApiStub;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SqlEngineTest {
  static ConcurApiStub stub;

  @BeforeAll
  static void start() throws Exception {
    stub = ConcurApiStub.start(0);
  }

  @AfterAll
  static void stop() {
    stub.stop();
  }

  static ConcurConnection connection(String... extra) {
    Map<String, String> props = new HashMap<>();
    props.put("GeoLocation", stub.url());
    props.put("OAuthAccessToken", stub.seedToken());
    props.put("PageSize", "2");
    props.put("AuthScheme", "OAuth");
    for (int i = 0; i < extra.length; i += 2) {
      props.put(extra[i], extra[i + 1]);
    }
    return new ConcurConnection(props);
  }

  static String run(ConcurConnection connection, String sql) throws Exception {
    QueryResult result = new RestrictedQueryBuilder(connection, new ExecutorOptions())
        .execute(new SqlCommand(sql), new ExecutionOptions(), 0);
    StringBuilder text = new StringBuilder(String.join(",", result.getColumns()));
    for (Object[] row : result.getRows()) {
      text.append(";");
      for (int i = 0; i < row.length; i++) {
        text.append(i > 0 ? "," : "").append(row[i]);
      }
    }
    return text.toString();
  }

  static String restrict(ConcurConnection connection, String sql) {
    try {
      SqlCommand command = new SqlCommand(sql);
      String rows;
      try {
        rows = "" + new RestrictedQueryBuilder(connection, new ExecutorOptions()).execute(command, new ExecutionOptions(), 0).getRows().size();
      } catch (Exception e) {
        rows = e.toString();
      }
      return command.getParsedQuery().getStatement().getCriteria() + "  ==> " + rows;
    } catch (Exception e) {
      return e.toString();
    }
  }

  @Test
  void explore() throws Exception {
    String[] admin = { "AuthScheme", "CompanyLevelAuth", "CompanyId", "c1", "CompanyRequestToken", "t1" };
    String[] sqls = { "SELECT * FROM ExpenseGroupConfigurationPaymentTypes", "SELECT * FROM TripBookingSegments", "SELECT * FROM FormFields",
        "SELECT * FROM UsersDetails", "SELECT * FROM ReportDetailsExpenseEntryItemizationAttendee", "SELECT * FROM ReportComments", "SELECT * FROM Expenses",
        "SELECT * FROM Expenses WHERE ReportId = 'R1'", "SELECT * FROM Reports", "SELECT * FROM Reports WHERE Id = 'R1'", "SELECT * FROM ExpenseDetails", "SELECT * FROM UsersV4", "SELECT * FROM Attendees", "SELECT * FROM ReceiptImages" };
    for (String sql : sqls) {
      System.out.println(sql + " : " + restrict(connection("LoginId", "alice@example.com"), sql));
      System.out.println(sql + " (admin): " + restrict(connection(admin[0], admin[1], admin[2], admin[3], admin[4], admin[5], "LoginId", "alice@example.com"), sql));
    }
  }

  @Test
  void j01() throws Exception {
    System.out.println(run(connection(), "SELECT Id, Amount FROM Entries WHERE ReportId = 'R1' AND Amount > 5 LIMIT 2"));
    System.out.println(run(connection(), "SELECT * FROM Entries"));
    System.out.println(run(connection(), "SELECT * FROM Reports"));
    System.out.println(run(connection(), "SELECT * FROM Expenses"));
    System.out.println(run(connection("AuthScheme", "CompanyLevelAuth", "CompanyId", "c1", "CompanyRequestToken", "t1", "LoginId", "alice@example.com"), "SELECT * FROM Reports"));
  }
}
