/*
 * Builds a table's column rows from the Swagger documents the stub serves: SwaggerTableBuilder
 * reads the tablename and SwaggerBaseUrl settings from an ExportSession and writes one output row
 * per column. The tests check keys, types, read-only flags, post names, filter names and the _p
 * pseudo columns made from query parameters, plus the loader's static cache and the errors for
 * unreachable or missing documents.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

/** Table columns from the Swagger documents the stand-in serves, in-process. */
class SwaggerMetadataTest extends StandInTest {
	/**
	 * The connection has no properties; only the settings record drives the metadata load.
	 */
	static ExportSession session(String table, String baseUrl) {
		RecordReader settings = new RecordReader();
		settings.put("tablename", table);
		settings.put("SwaggerBaseUrl", baseUrl);
		Hashtable<String, Object> attributes = new Hashtable<>();
		attributes.put("connection", new ConcurConnection(new HashMap<>()));
		return new ExportSession(settings, attributes);
	}

	static ArrayList<RecordReader> columns(String table) throws DriverException {
		ExportSession session = session(table, stub.url() + "/swagger/");
		new SwaggerTableBuilder().loadMetadata(session);
		return session.getOutput();
	}

	/**
	 * Fails the test if two rows share the name, and returns null when no row has it.
	 */
	static RecordReader column(ArrayList<RecordReader> rows, String name) {
		RecordReader found = null;
		for (RecordReader row : rows) {
			if (name.equals(row.get("ColumnName"))) {
				assertNull(found, "two columns named " + name);
				found = row;
			}
		}
		return found;
	}

	@Test
	void reportsColumnsFromTheDocument() throws Exception {
		// The table is asked for in lower case, while TableName comes back as "Reports".
		ArrayList<RecordReader> rows = columns("reports");
		RecordReader id = rows.get(0);
		assertEquals("ID", id.get("ColumnName"));
		assertEquals("Reports", id.get("TableName"));
		assertEquals("true", id.get("IsKey"));
		assertEquals("true", id.get("other:isPathParameter"));
		assertEquals("true", id.get("IsReadOnly"));
		assertTrue(rows.get(1).get("ColumnName").toLowerCase().contains("id"));
		assertEquals("Name", column(rows, "Name").get("other:internalName"));
		// Items, NextPage and URI are not made into columns.
		assertNull(column(rows, "Items"));
		assertNull(column(rows, "NextPage"));
		assertNull(column(rows, "URI"));
		assertEquals("decimal", column(rows, "Total").get("DataTypeName"));
		assertEquals("integer", column(rows, "EntryCount").get("DataTypeName"));
		assertEquals("datetime", column(rows, "SubmitDate").get("DataTypeName"));
		RecordReader tags = column(rows, "Tags");
		// An array of primitives is typed by its element type and flagged instead of being made
		// into a column per element.
		assertEquals("true", tags.get("other:isArrayOfPrimitives"));
		assertEquals("string", tags.get("DataTypeName"));
		assertNull(column(rows, "Name").get("other:isArrayOfPrimitives"));
		// Body properties, from the second part of the allOf, are writable under their post names.
		RecordReader purpose = column(rows, "Purpose");
		assertNull(purpose.get("IsReadOnly"));
		assertEquals("Purpose", purpose.get("other:postDataName"));
		// The nested body path is written with slashes while the column name flattens it.
		assertEquals("Approver/Employee/LoginID", column(rows, "ApproverEmployeeLoginID").get("other:postDataName"));
		assertEquals("true", column(rows, "ApproverName").get("IsReadOnly"));
		RecordReader custom = column(rows, "Custom1Value");
		assertEquals("Custom1", custom.get("other:postDataName"));
		assertEquals("false", custom.get("IsReadOnly"));
		assertEquals("OrgUnit1", column(rows, "OrgUnit1Value").get("other:postDataName"));
		assertEquals("true", column(rows, "Custom1Code").get("IsReadOnly"));
		assertEquals("user", column(rows, "OwnerLoginID").get("other:filterName"));
		RecordReader loginId = column(rows, "LoginId");
		assertEquals("user", loginId.get("other:filterName"));
		assertEquals("true", loginId.get("other:mirrortooutput"));
		assertNull(loginId.get("IsPseudoColumn"));
		RecordReader status = column(rows, "ApprovalStatusCode_p");
		// A query parameter with no matching column becomes a pseudo column named with _p and its
		// filter name; Limit and Offset get none.
		assertEquals("true", status.get("IsPseudoColumn"));
		assertEquals("approvalStatusCode", status.get("other:filterName"));
		assertEquals("string", status.get("DataSourceDataType"));
		assertNotNull(column(rows, "ModifiedDateAfter_p"));
		assertNull(column(rows, "Limit_p"));
		assertNull(column(rows, "Offset_p"));
		assertEquals("Concur", loginId.get("BaseCatalogName"));
	}

	@Test
	void filterThatIsAColumnGetsNoPseudoColumn() throws Exception {
		ArrayList<RecordReader> rows = columns("Entries");
		// A filter that matches a column is set on that column, so no ReportID_p is made.
		assertEquals("reportID", column(rows, "ReportID").get("other:filterName"));
		assertNull(column(rows, "ReportID_p"));
		assertNotNull(column(rows, "PaymentType_p"));
		assertNull(column(rows, "LoginId"));
		assertEquals("boolean", column(rows, "IsPersonal").get("DataTypeName"));
	}

	@Test
	void camelCaseBodySelfReferenceAndDescribedResponse() throws Exception {
		ArrayList<RecordReader> rows = columns("Entries");
		RecordReader comment = column(rows, "Comment");
		assertNull(comment.get("IsReadOnly"));
		assertEquals("comment", comment.get("other:postDataName"));
		assertEquals("true", column(rows, "ExpenseTypeName").get("IsReadOnly"));
		// ParentID is not made into a column for Entries.
		assertNull(column(rows, "ParentID"));
	}

	@Test
	void secondLoadComesFromTheCacheUntilCleared() throws Exception {
		// No base URL is set because the loader is given the full document URL below.
		ExportSession session = session("Reports", null);
		String url = stub.url() + "/swagger/Reports.swagger2.json";
		RequestContext options = TableOptions.getRequestOptions(session);
		Spec first = new SwaggerSpecLoader().load(session.getSettings(), url, options);
		// A second loader returns the same instance, so the cache is shared by all loaders until
		// clearCache.
		assertSame(first, new SwaggerSpecLoader().load(session.getSettings(), url, options));
		SwaggerSpecLoader.clearCache();
		Spec second = new SwaggerSpecLoader().load(session.getSettings(), url, options);
		assertNotSame(first, second);
		assertEquals(2, second.getPaths().get("/expense/reports").getOperations().size());
		// Clearing again keeps this test's document out of later tests.
		SwaggerSpecLoader.clearCache();
	}

	@Test
	void unreachableOrMissingDocumentIsAnError() {
		// Port 1 is unreachable here, and the failure is a DriverException.
		assertThrows(DriverException.class, () -> new SwaggerTableBuilder().loadMetadata(session("Reports", "http://127.0.0.1:1/")));
		DriverException missing = assertThrows(DriverException.class,
				() -> new SwaggerTableBuilder().loadMetadata(session("Locations", stub.url() + "/swagger/")));
		// The missing document's HTTP status becomes the exception's code.
		assertEquals("404", missing.getCode());
	}
}
