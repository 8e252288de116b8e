/*
 * Runs the trip approval and report workflow services through an ExportSession against the shared
 * stub, checking the one Success value each run writes and, through stub.posts(), the request body
 * it sent. run builds a connection and one input row from name/value pairs, and approve adds fixed
 * approval inputs holding XML-special characters so the escaping can be checked. Tests that expect
 * a refusal compare the stub's post count before and after the call, proving the check comes
 * before any request.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Trip approval and report workflow actions against the stand-in. */
class ServiceActionsTest extends StandInTest {
	/** Runs the service over the inputs (name, value, ...) and returns the Success it wrote. */
	static String run(ServiceHandler service, String... inputs) throws DriverException {
		// The connection reaches the service only as the session's "connection" attribute, so this
		// key must match what the session reads.
		Hashtable<String, Object> attributes = new Hashtable<String, Object>();
		attributes.put("connection", new ConcurConnection(Map.of("GeoLocation", stub.url(), "AuthScheme", "OAuth",
				"OAuthAccessToken", stub.seedToken())));
		ExportSession session = new ExportSession(new RecordReader(), attributes);
		RecordReader row = new RecordReader();
		// Inputs are read as name/value pairs; an odd count would throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < inputs.length; i += 2) {
			row.put(inputs[i], inputs[i + 1]);
		}
		session.dispatch(service, row, null);
		// Each run must write exactly one output row, whose Success field is returned as text,
		// e.g. "true".
		assertEquals(1, session.getOutput().size());
		return session.getOutput().get(0).get("Success");
	}

	static String approve(String... locators) throws DriverException {
		// TransactionId and ApproverLogin hold <, > and &, so the body tests can see them escaped
		// as &lt;, &gt; and &amp;.
		String[] inputs = { "Action", "Approve", "Version", "1.0", "TransactionId", "T<1>", "ApproverLogin", "r&d.lead@example.com" };
		// The locator pairs follow the eight fixed inputs, e.g. ("ItinLocator", "ITIN-1") gives a
		// ten-element array.
		String[] all = java.util.Arrays.copyOf(inputs, inputs.length + locators.length);
		System.arraycopy(locators, 0, all, inputs.length, locators.length);
		return run(new TripApprovalService(), all);
	}

	@Test
	void approvesKnownTripWithEscapedBody() throws Exception {
		assertEquals("true", approve("ItinLocator", "ITIN-1"));
		// The last recorded post is the body this approval sent.
		String body = stub.posts().get(stub.posts().size() - 1);
		assertTrue(body.contains("TransactionId=\"T&lt;1&gt;\""), body);
		assertTrue(body.contains("<ApproverLogin>r&amp;d.lead@example.com</ApproverLogin>"), body);
	}

	@Test
	void recordLocatorApprovesAndItinLocatorWins() throws Exception {
		assertEquals("true", approve("RecordLocator", "REC-2"));
		// With both locators given, ItinLocator is used and RecordLocator is left out of the body.
		assertEquals("true", approve("ItinLocator", "ITIN-3", "RecordLocator", "REC-2"));
		assertFalse(stub.posts().get(stub.posts().size() - 1).contains("RecordLocator"));
	}

	@Test
	void decidedOrUnknownTripIsItsError() {
		// The stub refuses ITIN-9, and its message becomes the exception message unchanged.
		DriverException e = assertThrows(DriverException.class, () -> approve("ItinLocator", "ITIN-9"));
		assertEquals("Trip ITIN-9 has already been decided.", e.getMessage());
	}

	@Test
	void approvalWithoutLocatorSendsNothing() {
		int before = stub.posts().size();
		DriverException e = assertThrows(DriverException.class, () -> approve());
		assertEquals("ItinLocator or RecordLocator must be set.", e.getMessage());
		assertEquals(before, stub.posts().size());
	}

	@Test
	void workflowActionOnKnownReport() throws Exception {
		assertEquals("true", run(new WorkflowActionCommand(), "WorkflowId", "WF-1", "Action", "Approve"));
	}

	@Test
	void sendBackWithCommentIsSent() throws Exception {
		assertEquals("true", run(new WorkflowActionCommand(), "WorkflowId", "WF-2", "Action", "Send Back to Employee",
				"Comment", "Receipts <missing>"));
		// The comment is sent after a leading space, with its angle brackets escaped.
		assertTrue(stub.posts().get(stub.posts().size() - 1).contains("<Comment> Receipts &lt;missing&gt;</Comment>"));
	}

	@Test
	void workflowFailureGivesTheStandInMessage() {
		DriverException e = assertThrows(DriverException.class,
				() -> run(new WorkflowActionCommand(), "WorkflowId", "WF-9", "Action", "Approve"));
		assertEquals("Report WF-9 is not pending approval.", e.getMessage());
	}

	@Test
	void sendBackWithoutCommentSendsNothing() {
		int before = stub.posts().size();
		DriverException e = assertThrows(DriverException.class,
				() -> run(new WorkflowActionCommand(), "WorkflowId", "WF-1", "Action", "send back to employee"));
		assertEquals("Comment is required when action is set to send back to employee", e.getMessage());
		assertEquals(before, stub.posts().size());
	}
}
