/*
 * Holds the shared state for an expense-report statement. prepare loads the session settings into
 * the request row, accepts only four statement kinds, and sets up a query builder from the table
 * schema. buildPostBody turns columns into a JSON body, fetchFormCodes issues a GET for the report
 * forms, and writeResult outputs the affected-row count followed by the collected rows. prepare
 * must run first, since the other methods use the request row, context and query it sets.
 */
package DorriNo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

public class JsonReportTask {

  /**
   * JSON paths where a response's error message may be found; initialize registers them on the
   * request row.
   */
  public static final String[] errorPaths = { "/json/Message", "/json/Error/Message", "/json/detail", "/json/error_description", "/json/errorMessage" };
  protected ArrayList<RecordReader> rows = new ArrayList<RecordReader>();
  protected String tableName = "";
  protected TableRef table;

  protected RecordReader requestRow = null;
  protected ExportSession context = null;
  protected ParsedQuery query = null;
  protected ValueMap parameters = null;
  protected ConcurConnection connection = null;
  protected ValueMap schema = null;
  protected ConcurQueryBuilder writer;
  protected String baseUrl = "";
  protected String loginId = "";

  protected void initialize(ExportSession session) throws DriverException {
    context = session;
    requestRow = session.getRequestRow();
    connection = (ConcurConnection) session.getAttribute("connection");
    query = (ParsedQuery) session.getAttribute("query");

    StringUtil.mergeInto(session.getSettings(), requestRow, false);
    // Later replaced in prepare by the query's table name in lower case.
    tableName = requestRow.get("tablename");
    StringUtil.addErrorPaths(requestRow, errorPaths, new String[0]);
    new OAuthConnectionSettings().configure(requestRow, connection);
    baseUrl = requestRow.get("baseurl");
  }

  protected void prepare(ExportSession session) throws DriverException {
    initialize(session);
    // A missing query is rejected before its statement type is read.
    if(query == null) throw ErrorFactory.create("500", "Statement is empty");
    StatementType oper = query.getStatementType();
    // Only SELECT, UPDATE, INSERT and DELETE pass; any other kind is reported by its name.
    if(!(oper == StatementType.SELECT || oper == StatementType.UPDATE || oper == StatementType.INSERT || oper == StatementType.DELETE))
      throw ErrorFactory.create("500", "Statement {0} is not supported", SchemaHelper.getStatementName(oper));
    tableName = query.getTable().getName().toLowerCase();
    schema = SchemaHelper.getTableSchema((ConnectionBase) connection, tableName);
    writer = new ConcurQueryBuilder();
    writer.setSchema(schema);
    writer.setTableName(tableName);

    loginId = requestRow.get("loginid");
    writer.setItemId(loginId);
    // Special tables also need the session user id on the builder.
    if(QueryBuilderUtils.isSpecialTable(context, tableName))
      writer.setUserIdInput(QueryBuilderUtils.getUserId(session));
    
    parameters = SchemaHelper.getColumns(context, tableName, true);
    table = query.getTable();
  }

  public String buildPostBody(ArrayList<PostColumn> postBodyElements) throws DriverException {

    JsonBuilder generator = new JsonBuilder();

    for(int i = 0; i < postBodyElements.size(); i++) {
      PostColumn postBodyElement = postBodyElements.get(i);
      // The column's properties name the JSON key and say whether its value is an array of
      // primitives.
      String key = postBodyElement.properties.get("other:postDataName");

      boolean isArray = StringUtil.parseBoolean(postBodyElement.properties.get("other:isArrayOfPrimitives"), false);

      int dataType = SchemaHelper.toSqlType(postBodyElement.getColumn().getTypeName(), TypeMap.DEFAULT);
      if(StringUtil.isEmpty(key)) continue; // Filter column with empty postDataName.

      // Dates and timestamps are parsed from the lowercased text and rewritten with a T separator
      // and a zone suffix.
      if(dataType == Types.DATE || dataType == Types.TIMESTAMP) {
        String date = DateTimeValue.parse(postBodyElement.getValue().toLowerCase()).format("yyyy-MM-dd'T'HH:mm:sszzz");
        generator.put("/JSON/" + key, date, dataType);
      } else {
        // If array, extract individual items and construct arrays.
        if(isArray) {
          // Example: key Tags with value "a,b" yields /JSON/Tags[0]=a and /JSON/Tags[1]=b.
          String[] items = StringUtil.split(postBodyElement.getValue(), ",");
          for(int itemIndex = 0; itemIndex < items.length; itemIndex++) {
            String item = items[itemIndex];
            generator.put("/JSON/" + key + "[" + itemIndex + "]", item, dataType);
          }
        } else {
          // If not an array, add item
          String lvalue = dataType == Types.BOOLEAN ? postBodyElement.getValue().toLowerCase() : postBodyElement.getValue();
          generator.put("/JSON/" + key, lvalue, dataType);
        }
      }
    }
    return generator.toString();
  }

  public ArrayList<String> fetchFormCodes() throws DriverException {
    ArrayList<String> formCodes = new ArrayList();

    // These settings overwrite fields on the shared request row, so they remain for any later
    // request built from it.
    requestRow.set("requestType", "GET");
    requestRow.set("repeatElementXPath", "/json");
    requestRow.set("url", baseUrl + "expense/expensereport/v1.1/report/Forms");

    // Prepare the datareader
    ConcurDataExecutor executor = new ConcurDataExecutor();

    // Run datareader
    RecordReader[] formRows = context.execute(executor, requestRow);

    // Collects one FormCode per returned row, in row order.
    for(int row = 0; row < formRows.length; row++) {
      formCodes.add(formRows[row].get("FormCode"));
    }

    return formCodes;
  }

  /**
   * Appends each item's extracted name only once, keeping first-seen order.
   */
  protected void addUnique(ArrayList<String> done, String[] items) {
    for(int i = 0; i < items.length; i++) {
      String col = extractName(items[i]);
      if(!done.contains(col)) done.add(col);
    }
  }

  protected String extractName(String param) {
    // Takes the second underscore-separated segment: "in_Amount" gives "Amount".
    return StringUtil.split(param, "_")[1];
  }

  protected void writeResult() throws DriverException {
    // Append mode lets the count row and each data row be committed one after another.
    context.getOutputRow().setAppend(true);
    int affectedRows;
    // DELETE always reports one affected row; other statements report the number of collected
    // rows.
    if(query.getStatementType() == StatementType.DELETE) affectedRows = 1;
    else affectedRows = rows.size();
    // The count is committed as its own row before any data rows.
    context.setOutput("@affectedrows", affectedRows + "");
    context.commitRow();
    Iterator docIter = rows.iterator();
    while(docIter.hasNext()) {
      RecordReader row = (RecordReader) docIter.next();
      context.getOutputRow().add(row.getMetaData());
      context.getOutputRow().add(row.getValues());
      context.commitRow();
    }
  }

}
