package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ConcurDataPathTest extends StandInTest {
	static ConcurConnection connection(String... extra) {
		Map<String, String> props = new HashMap<>();
		props.put("GeoLocation", stub.url());
		props.put("OAuthAccessToken", stub.seedToken());
		props.put("AuthScheme", "OAuthPassword");
		props.put("Username", "alice@example.com");
		props.put("Password", "secret");
		// Extras come as name/value pairs, and a null value removes a default; for example
		// OAuthAccessToken with null drops the token.
		for (int i = 0; i < extra.length; i += 2) {
			if (extra[i + 1] == null) props.remove(extra[i]); else props.put(extra[i], extra[i + 1]);
		}
		return new ConcurConnection(props);
	}

	static ArrayList<RecordReader> rows(ConcurConnection connection, String sql) throws Exception {
		return connection.getRows(SqlQuery.parse(sql));
	}

	static String column(ArrayList<RecordReader> rows, String name) {
		StringBuilder sb = new StringBuilder();
		for (RecordReader row : rows) sb.append(sb.length() == 0 ? "" : ",").append(row.get(name));
		return sb.toString();
	}

	static String path(String table, String sql, String userIdInput) throws Exception {
		ConcurQueryBuilder builder = new ConcurQueryBuilder();
		// The schema and the table name are looked up lower-cased, so tests may write table names
		// in any case.
		builder.setSchema(SchemaHelper.loadTables().get(table.toLowerCase()));
		builder.setTableName(table.toLowerCase());
		builder.setUserIdInput(userIdInput);
		ParsedQuery query = SqlQuery.parse(sql);
		builder.configure(query.getTable(), query.getTarget());
		return builder.getBasePath();
	}

	static String error(Executable action) {
		return assertThrows(DriverException.class, action::run).getMessage();
	}

	interface Executable {
		void run() throws Exception;
	}

	@Test
	void equalityFiltersAndPathParametersBuildTheUrl() throws Exception {
		// Only the AND-ed equality on ReportId becomes a query parameter; the comparison on Amount
		// adds nothing to the URL.
		assertEquals("v3.0/expense/entries?reportID=R1", path("Entries", "SELECT * FROM Entries WHERE ReportId = 'R1' AND Amount > 5", ""));
		// With OR in the condition, no filter reaches the URL.
		assertEquals("v3.0/expense/entries", path("Entries", "SELECT * FROM Entries WHERE Id = 'E1' OR ReportId = 'R1' AND Id = 'E1'", ""));
		// An equality on Id puts the value into the path, even with the literal on the left.
		assertEquals("v3.0/expense/entries/E1", path("Entries", "SELECT * FROM Entries WHERE 'E1' = Id", ""));
		String expenses = "SELECT * FROM Expenses WHERE ReportId = 'R1'";
		// The user id comes from the third argument, and TRAVELER is the default context.
		assertEquals("expensereports/v4/users/U1/context/TRAVELER/reports/R1/expenses", path("Expenses", expenses, "U1"));
		// ContextType is upper-cased, and a UserId condition overrides the input user id.
		assertEquals("expensereports/v4/users/U2/context/PROXY/reports/R1/expenses",
				path("Expenses", expenses + " AND ContextType = 'proxy' AND UserId = 'U2'", "U1"));
		assertTrue(error(() -> path("Expenses", expenses + " AND ContextType = 'x'", "U1")).startsWith("The supported values for ContextType"));
		assertTrue(error(() -> path("Expenses", expenses, "")).startsWith("You should either set the UserId connection property"));
		// UserName = 'ALL' lists users with count=100; without it, the input user id is read
		// directly.
		assertEquals("profile/identity/v4/Users?count=100", path("UsersV4", "SELECT * FROM UsersV4 WHERE UserName = 'ALL'", ""));
		assertEquals("profile/identity/v4/Users/u007", path("UsersV4", "SELECT * FROM UsersV4", "u007"));
		assertEquals("list/v4/lists/L1/children", path("ListItemsV4", "SELECT * FROM ListItemsV4 WHERE ListId = 'L1'", ""));
	}

	@Test
	void expenseTablesTakeTheUserIdFromTheConnectionOrTheUsersApi() throws Exception {
		String sql = "SELECT * FROM Expenses WHERE ReportId = 'R1'";
		String[] companyAuth = { "AuthScheme", "CompanyLevelAuth", "CompanyId", "C1", "CompanyRequestToken", "T1" };
		assertTrue(error(() -> rows(connection(companyAuth), sql)).startsWith("You should either set the UserId connection property"));
		// copyOf pads the array to eight entries so that the UserId pair can follow the company
		// settings.
		String[] withUserId = java.util.Arrays.copyOf(companyAuth, 8);
		withUserId[6] = "UserId";
		withUserId[7] = "U-ALICE";
		assertEquals("X1,X2", column(rows(connection(withUserId), sql), "Id"));
		// With OAuthPassword and no UserId, the connection looks the id up itself and stores it in
		// its parameters.
		ConcurConnection lookup = connection();
		assertEquals("X1,X2", column(rows(lookup, sql), "Id"));
		assertEquals("U-ALICE", lookup.getParameters().get("UserId"));
	}

	@Test
	void everyPageOfATableIsFetched() throws Exception {
		// With PageSize 2, the five entries span three pages, and all of them come back in order.
		assertEquals("E1,E2,E3,E4,E5", column(rows(connection("PageSize", "2"), "SELECT * FROM Entries WHERE ReportId = 'R1' AND Amount > 5"), "Id"));
		assertEquals("12.5", rows(connection(), "SELECT * FROM Entries WHERE Id = 'E1'").get(0).get("Amount"));
		assertEquals("R1,R2", column(rows(connection(), "SELECT * FROM Reports"), "Id"));
		// With useXML set, the entries are still returned by Id.
		assertEquals("E6,E7", column(rows(connection("useXML", "true"), "SELECT * FROM Entries WHERE ReportId = 'R2'"), "Id"));
	}

	@Test
	void dataRequestErrors() throws Exception {
		String sql = "SELECT * FROM Entries";
		// Both 0 and 101 fall outside the accepted page sizes.
		for (String size : new String[] { "0", "101" }) {
			assertTrue(error(() -> rows(connection("PageSize", size), sql)).startsWith("Invalid PageSize"));
		}
		assertTrue(error(() -> rows(connection("OAuthAccessToken", null), sql)).startsWith("You must provide the OAuth access token"));
		// A token the server refuses surfaces as an error starting with 401.
		assertTrue(error(() -> rows(connection("OAuthAccessToken", "stolen"), sql)).startsWith("401"));
		// An Id that matches nothing yields no rows rather than an error.
		assertTrue(rows(connection(), "SELECT * FROM Entries WHERE Id = 'NOPE'").isEmpty());
		// Locations without an Id gets an HTML reply, and its text appears in the error.
		assertTrue(error(() -> rows(connection(), "SELECT * FROM Locations")).contains("<html>"));
		assertEquals("Berlin", column(rows(connection(), "SELECT * FROM Locations WHERE Id = 'LOC1'"), "Name"));
		assertTrue(error(() -> rows(connection(), "SELECT * FROM Nowhere")).startsWith("Table not found"));
	}

	@Test
	void v4PagingAndListChildren() throws Exception {
		ArrayList<RecordReader> users = rows(connection(), "SELECT * FROM UsersV4");
		// 102 users exceed the count=100 that the path asks for, so a second page has to be
		// followed.
		assertEquals(102, users.size());
		assertEquals("u102", users.get(101).get("Id"));
		ArrayList<RecordReader> items = rows(connection("PageSize", "2"), "SELECT * FROM ListItemsV4 WHERE ListId = 'L1'");
		// The list's items come first, then the children fetched for them; the last child's Lists
		// column holds L1.
		assertEquals("A,B,A1,A2,A3", column(items, "Code"));
		assertEquals("L1", items.get(4).get("Lists"));
		assertEquals("false", rows(connection(), "SELECT * FROM UsersDetails WHERE LoginId = 'carol@example.com'").get(0).get("Active"));
		RecordReader alice = rows(connection(), "SELECT * FROM UsersDetails WHERE LoginId = 'alice@example.com'").get(0);
		assertEquals("1001 true", alice.get("EmpId") + " " + alice.get("Active"));
	}

	/**
	 * Runs on its own thread with a 30-second limit, so a paging loop that never ends fails
	 * instead of hanging the build.
	 */
	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void listItemsFollowEveryPageOfTheListAndOfTheChildrenAndReadAnItemById() throws Exception {
		// PageSize 1 forces one request per item, for both the list and its children.
		ConcurConnection connection = SqlEngineTest.connection("PageSize", "1");
		assertEquals("Code;A;B;A1;A2;A3", SqlEngineTest.run(connection, "SELECT Code FROM ListItemsV4 WHERE ListId = 'L1'"));
		assertEquals("Id,Code;item-a-0001,A",
				SqlEngineTest.run(connection, "SELECT Id, Code FROM ListItemsV4 WHERE ListId = 'L1' AND Id = 'item-a-0001'"));
	}

	@Test
	void postBodyAndResult() throws Exception {
		ArrayList<PostColumn> columns = new ArrayList<>();
		columns.add(new PostColumn(new ColumnMetaData("TransactionDate", "datetime", Map.of("other:postDataName", "TransactionDate")), "2024-03-05T10:15:00"));
		columns.add(new PostColumn(new ColumnMetaData("IsPersonal", "bool", Map.of("other:postDataName", "IsPersonal")), "TRUE"));
		columns.add(new PostColumn(new ColumnMetaData("Note", "string", Map.of()), "left out"));
		columns.add(new PostColumn(new ColumnMetaData("Tags", "string", Map.of("other:postDataName", "tags", "other:isArrayOfPrimitives", "true")), "a,b"));
		columns.add(new PostColumn(new ColumnMetaData("Amount", "decimal", Map.of("other:postDataName", "Amount")), "12.50"));
		// The expected zone is the local abbreviation at that date, which buildPostBody appends to
		// the datetime.
		String zone = java.time.format.DateTimeFormatter.ofPattern("zzz").format(java.time.ZonedDateTime.of(2024, 3, 5, 10, 15, 0, 0, java.time.ZoneId.systemDefault()));
		// Columns without postDataName are left out and TRUE becomes a JSON boolean. An
		// array-of-primitives column is split on commas, and the decimal keeps its digits,
		// unquoted.
		assertEquals("{\"TransactionDate\":\"2024-03-05T10:15:00" + zone + "\",\"IsPersonal\":true,\"tags\":[\"a\",\"b\"],\"Amount\":12.50}",
				new JsonReportTask().buildPostBody(columns));

		JsonReportTask task = new JsonReportTask();
		task.context = new ExportSession(new RecordReader(), new java.util.Hashtable<>());
		task.query = SqlQuery.parse("SELECT * FROM Entries");
		for (String id : new String[] { "E8", "E9" }) {
			RecordReader row = new RecordReader();
			row.put("ID", id);
			task.rows.add(row);
		}
		task.writeResult();
		ArrayList<RecordReader> output = task.context.getOutput();
		// The first output row carries only @affectedrows, holding the count of rows, and the rows
		// themselves follow it.
		assertEquals("[@affectedrows] 2", output.get(0).getNames() + " " + output.get(0).get("@affectedrows"));
		assertEquals("E8,E9", column(new ArrayList<>(output.subList(1, 3)), "ID"));
	}
}
