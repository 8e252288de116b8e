/*
 * Sends one SQL statement through the driver and prints the answer as tab-separated text. The
 * first argument goes in as the GeoLocation property, the second as the OAuth access token, and
 * the third is the SQL. The connection is built from those properties and handed to a
 * RestrictedQueryBuilder, whose result supplies a header line of column names and then one line
 * per row.
 */
import DorriNo.ConcurConnection;
import DorriNo.ExecutionOptions;
import DorriNo.ExecutorOptions;
import DorriNo.QueryResult;
import DorriNo.RestrictedQueryBuilder;
import DorriNo.SqlCommand;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one SQL query on the Concur API (or its stand-in) and prints the columns and rows.
 * Arguments: the API's base URL, an OAuth access token, the SQL text.
 */
public class QueryExample {

  public static void main(String[] args) throws Exception {
    Map<String, String> properties = new HashMap<String, String>();
    properties.put("GeoLocation", args[0]);
    properties.put("OAuthAccessToken", args[1]);
    properties.put("AuthScheme", "OAuth");
    ConcurConnection connection = new ConcurConnection(properties);

    // The builder wraps the connection, runs the command once, and returns the whole result. The
    // loop below reads its column names and rows from that result.
    QueryResult result = new RestrictedQueryBuilder(connection, new ExecutorOptions())
        .execute(new SqlCommand(args[2]), new ExecutionOptions(), 0);

    System.out.println(String.join("\t", result.getColumnNames()));
    for (Object[] row : result.getRows()) {
      StringBuilder line = new StringBuilder();
      for (Object value : row) {
        // A tab is added only once the line already holds text. StringBuilder prints a null value
        // as "null".
        line.append(line.length() > 0 ? "\t" : "").append(value);
      }
      System.out.println(line);
    }
  }
}
