/*
 * Turns the charge fields of one record into rows of twenty columns, all tagged with one trip id.
 * The constructor enables the session's writer and registers column positions 1 to 20 with it.
 * Export then gathers segments from keys matching four charge patterns. For each segment and
 * charge type, writeCharges fills one row and flushes it through the session. Each row holds the
 * trip id, record locator, normalized segment and charge type, plus any non-empty charge values.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ChargeRowExporter extends JsonReportTask implements Exporter {

	private ExportSession session;

	private String tripId;

	/**
	 * Maps lowercase column names to 1-based positions, and writeCharges also looks up each charge
	 * key's last underscore part here to find its column.
	 */
	private HashMap columnIndexes = new HashMap();

	public ChargeRowExporter(ExportSession session, String tripId)
			throws DriverException {

		this.session = session;
		this.session.getWriter().setEnabled(true);

		this.tripId = tripId;

		this.columnIndexes.put("tripid", new Integer(1));
		this.columnIndexes.put("bookingrecordlocator", new Integer(2));

		this.columnIndexes.put("segmenttype", new Integer(3));

		this.columnIndexes.put("chargetype", new Integer(4));

		this.columnIndexes.put("amount", new Integer(5));
		this.columnIndexes.put("allowanceamount", new Integer(6));
		this.columnIndexes.put("currency", new Integer(7));

		this.columnIndexes.put("description", new Integer(8));

		this.columnIndexes.put("ispaid", new Integer(9));

		this.columnIndexes.put("allowanceisunlimited", new Integer(10));
		this.columnIndexes.put("isprimary", new Integer(11));

		this.columnIndexes.put("numunits", new Integer(12));
		this.columnIndexes.put("allowancenumunits", new Integer(13));
		this.columnIndexes.put("perunit", new Integer(14));
		this.columnIndexes.put("allowanceunit", new Integer(15));

		this.columnIndexes.put("semanticscode", new Integer(16));
		this.columnIndexes.put("semanticsvendortype", new Integer(17));
		this.columnIndexes.put("startdatelocal", new Integer(18));
		this.columnIndexes.put("vendor", new Integer(19));
		this.columnIndexes.put("vendorchargecode", new Integer(20));

		this.session.getWriter().setColumns(this.columnIndexes);

	}

	@Override
	public void export(RecordReader reader) throws DriverException {

		String[] segmentsRateLevelOne = reader
				.findKeys("segments_*_charges_rate*");
		String[] segmentsPercentLevelOne = reader
				.findKeys("segments_*_charges_percent*");
		String[] segmentsFixedLevelOne = reader.findKeys("segments_*_charges_fixed*");
		String[] segmentsRateAllowanceLevelOne = reader
				.findKeys("segments_*_charges_ratewithallowance*");

		ArrayList<String> segmentList = new ArrayList<String>();

		// addUnique gathers the segments from all four patterns into one list, which the loop
		// below walks once per entry.
		addUnique(segmentList, segmentsRateLevelOne);
		addUnique(segmentList, segmentsPercentLevelOne);
		addUnique(segmentList, segmentsFixedLevelOne);
		addUnique(segmentList, segmentsRateAllowanceLevelOne);

		for (String segment : segmentList) {

			// Unlike the level-one rate pattern, this one needs an underscore after rate, so
			// ratewithallowance keys fall only to the RateAllowance pass.
			String[] segmentsRateLevelTwo = reader.findKeys("segments_"
					+ segment + "_charges_rate_*");
			String[] segmentsPercentLevelTwo = reader.findKeys("segments_"
					+ segment + "_charges_percent*");
			String[] segmentsFixedLevelTwo = reader.findKeys("segments_"
					+ segment + "_charges_fixed*");
			String[] segmentsRateAllowanceLevelTwo = reader.findKeys("segments_"
					+ segment + "_charges_ratewithallowance*");

			this.writeCharges(reader, segmentsRateLevelTwo, segment, "Rate");
			this.writeCharges(reader, segmentsPercentLevelTwo, segment,
					"Percent");
			this.writeCharges(reader, segmentsFixedLevelTwo, segment, "Fixed");
			this.writeCharges(reader, segmentsRateAllowanceLevelTwo, segment,
					"RateAllowance");
		}
	}

	private void writeCharges(RecordReader reader, String[] charges,
			String segment, String chargeType) throws DriverException{

		if (charges.length > 0) {

			boolean write = false;

			// Column indexes are 1-based, so the row needs one slot more than there are columns
			Vector<String> data = new Vector<String>();
			data.setSize(21);

			data.set(((Integer) this.columnIndexes.get("tripid")).intValue(),
					this.tripId);
			data.set(
					((Integer) this.columnIndexes.get("chargetype")).intValue(),
					chargeType);
			data.set(((Integer) this.columnIndexes.get("segmenttype"))
					.intValue(), StringUtil.normalize(segment));
			data.set(
					((Integer) this.columnIndexes.get("bookingrecordlocator"))
							.intValue(), reader.getValue("recordlocator"));

			for (String key : charges) {

				// The last part of the key names the column
				String[] keys = StringUtil.split(key, "_");
				// For example, segments_air_charges_rate_amount gives amount, column 5; a last
				// part that is not a registered column makes get return null, and unboxing it
				// throws a NullPointerException.
				String  chargeKey = keys[keys.length - 1];
				String value = reader.getValue(key);

				if (!StringUtil.isEmpty(value)) {

					// A row is written only if at least one charge value is non-empty, and empty
					// values leave their column null.
					write = true;
					data.set(((Integer) this.columnIndexes.get(chargeKey))
							.intValue(), reader.getValue(key));

				}
			}

			if (write) {
				// The column map is set again before the values, then flushing the session emits
				// one row per segment and charge type.
				this.session.getWriter().setColumns(this.columnIndexes);
				this.session.getWriter().setValues(data);
				this.session.flush();
			}
		}
	}

}
