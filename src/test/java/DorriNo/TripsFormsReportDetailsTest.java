/*
 * Reads Forms, Trips, trip booking segments, charges, seats and report details from the stub
 * through ConcurConnection.getRows, writing chosen columns of each row as text. The last test
 * sends a raw request through ConcurDataExecutor with the report-details flag off, showing that a
 * failure suppressed by the report-details read becomes an error there.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class TripsFormsReportDetailsTest extends StandInTest {
	/**
	 * Password auth with a username, unlike the OAuth connections of the other tests.
	 */
	static ConcurConnection connection() {
		return new ConcurConnection(java.util.Map.of("GeoLocation", stub.url(), "OAuthAccessToken", stub.seedToken(),
				"AuthScheme", "OAuthPassword", "Username", "alice@example.com", "Password", "secret"));
	}

	/** The named columns of each row, joined by spaces, the rows by commas. */
	static String rows(String sql, String... names) throws Exception {
		// E.g. names Code, Id over two rows give "RPTINFO F1,RPTINFO F2"; a missing value is
		// written as null.
		StringBuilder sb = new StringBuilder();
		for (RecordReader row : connection().getRows(SqlQuery.parse(sql))) {
			sb.append(sb.length() == 0 ? "" : ",");
			for (int i = 0; i < names.length; i++) {
				sb.append(i == 0 ? "" : " ").append(row.get(names[i]));
			}
		}
		return sb.toString();
	}

	@Test
	void formsAreReadOneFormCodeAtATime() throws Exception {
		assertEquals("RPTINFO F1,RPTINFO F2,CASHADV F3", rows("SELECT * FROM Forms", "Code", "Id"));
	}

	@Test
	void tripsCarryIsCanceledFromTheirStatus() throws Exception {
		// IsCanceled is derived from each trip's status rather than read as a field.
		assertEquals("T1 false,T2 true", rows("SELECT * FROM Trips", "Id", "IsCanceled"));
	}

	@Test
	void chargesGiveOneRowPerSegmentAndKindWithValues() throws Exception {
		// Air has Rate, two Fixed (the last one wins) and an empty Percent; rail only RateWithAllowance.
		assertEquals("T1 LOC1 air Rate 120.00,T1 LOC1 air Fixed 15.00,T1 LOC1 rail RateAllowance 50.00",
				rows("SELECT * FROM TripBookingSegmentCharges WHERE TripId = 'T1'", "TripId", "BookingRecordLocator", "SegmentType", "ChargeType", "Amount"));
	}

	@Test
	void seatsGiveOneRowPerSeatFirstAndNumbered() throws Exception {
		assertEquals("T1 LOC1 Air 12A,T1 LOC1 Air 12B,T1 LOC1 Rail 45,T1 LOC1 Rail 46",
				rows("SELECT * FROM TripBookingSegmentSeats WHERE TripId = 'T1'", "TripId", "BookingRecordLocator", "SegmentType", "SeatNumber"));
	}

	@Test
	void bookingSegmentsGiveOneRowEach() throws Exception {
		assertEquals("T1 LOC1 air 100,T1 LOC1 air 101,T1 LOC1 rail null",
				rows("SELECT * FROM TripBookingSegments WHERE TripId = 'T1'", "TripId", "BookingRecordLocator", "SegmentType", "FlightNumber"));
	}

	@Test
	void reportDetailsReadEveryRepeatPathAndAFailedSelectIsSuppressed() throws Exception {
		String sql = "SELECT * FROM ReportDetailsExpenseEntryItemizationAttendee WHERE ReportId = ";
		assertEquals("R1 A1,R1 A2,R1 A3,R1 A4", rows(sql + "'R1'", "ReportId", "AttendeeId"));
		// The failing read for R2 is suppressed, so no rows come back instead of an error.
		assertEquals("", rows(sql + "'R2'", "AttendeeId"));
	}

	@Test
	void outsideReportDetailsModeTheFailureIsAnError() throws Exception {
		RecordReader request = new RecordReader();
		request.put("url", stub.url() + "/api/expense/expensereport/v2.0/report/R2");
		request.put("accesstoken", stub.seedToken());
		request.put("requestOperation", "select");
		request.put("repeatElementXPath", "/json");
		Hashtable<String, Object> attributes = new Hashtable<>();
		attributes.put("connection", connection());
		ExportSession session = new ExportSession(new RecordReader(), attributes);
		// With isReportDetailsRelated false, the stub's failure for R2 is raised as a
		// DriverException whose message starts with 403.
		request.put("isReportDetailsRelated", "false");
		assertTrue(assertThrows(DriverException.class, () -> session.execute(new ConcurDataExecutor(), request)).getMessage().startsWith("403"));
	}
}
