package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import concur.ConcurApiStub;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConcurDataPathTest {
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
		props.put("AuthScheme", "OAuthPassword");
		props.put("Username", "alice@example.com");
		props.put("Password", "secret");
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

	@Test
	void scratch() throws Exception {
		ArrayList<RecordReader> rows = rows(connection("PageSize", "2"), "SELECT * FROM Entries WHERE ReportId = 'R1' AND Amount > 5");
		for (RecordReader r : rows) System.out.println(r.getNames() + " " + r.getValues());
		System.out.println(column(rows(connection(), "SELECT * FROM UsersV4"), "id").length());
		for (RecordReader r : rows(connection("PageSize", "2"), "SELECT * FROM ListItemsV4 WHERE ListId = 'L1'")) System.out.println(r.getNames() + " " + r.getValues());
		for (RecordReader r : rows(connection(), "SELECT * FROM UsersDetails WHERE LoginId = 'carol@example.com'")) System.out.println(r.getNames() + " " + r.getValues());
		for (RecordReader r : rows(connection("useXML", "true"), "SELECT * FROM Entries WHERE ReportId = 'R2'")) System.out.println(r.getNames() + " " + r.getValues());
	}
}
