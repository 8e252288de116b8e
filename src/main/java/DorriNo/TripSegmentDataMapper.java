/*
 * Turns a trip's flattened segment keys into rows. export groups the keys by segment prefix.
 * writeRow then builds one row per prefix in the table's column order and adds it through the
 * export session's record.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Writes one row per booking segment of a trip (segments_air_..., segments_air_1_...,
 * segments_rail_...), with the trip id given at construction and the booking's record locator; the
 * other columns are the table's, read from the segment's values.
 */
public class TripSegmentDataMapper extends JsonReportTask implements Exporter {
	private final ExportSession recordSink;
	private final String tripId;
	private final ValueMap columns;

	public TripSegmentDataMapper(ExportSession recordSink, String tripId, ValueMap columns) {
		this.recordSink = recordSink;
		this.tripId = tripId;
		this.columns = columns;
	}

	@Override
	public void export(RecordReader reader) throws DriverException {
		ArrayList<String> prefixes = new ArrayList<String>();
		for (String key : reader.findKeys("segments_*_*")) {
			String[] parts = StringUtil.split(key, "_");
			// segments_air_carrier gives segments_air_. segments_air_1_carrier has four parts and
			// a numeric third, so it gives segments_air_1_, and each numbered segment becomes its
			// own row.
			String prefix = parts[0] + "_" + parts[1] + "_" + (parts.length > 3 && parts[2].matches("\\d+") ? parts[2] + "_" : "");
			if (!prefixes.contains(prefix)) {
				prefixes.add(prefix);
			}
		}
		for (String prefix : prefixes) {
			// The type is the prefix's second part, e.g. air.
			writeRow(reader, prefix, StringUtil.split(prefix, "_")[1]);
		}
	}

	private void writeRow(RecordReader reader, String prefix, String segmentType) {
		HashMap<String, Integer> indexes = new HashMap<String, Integer>();
		Vector<String> row = new Vector<String>();
		boolean hasValue = false;
		for (ColumnMetaData column : columns.getColumns()) {
			String name = column.getName().toLowerCase();
			// Column names are lowercased both for the index map and for the key read below, e.g.
			// segments_air_1_ + carrier.
			indexes.put(name, row.size());
			if (name.equals("tripid")) {
				row.add(tripId);
			} else if (name.equals("bookingrecordlocator")) {
				row.add(reader.getValue("recordLocator"));
			} else if (name.equals("segmenttype")) {
				row.add(segmentType);
			} else {
				String value = reader.getValue(prefix + name);
				// Only the segment's own columns count, so a prefix whose columns are all empty
				// writes no row.
				hasValue |= !StringUtil.isEmpty(value);
				row.add(value);
			}
		}
		if (hasValue) {
			// The index map and the values are set on the session's record before addRecord takes
			// it.
			recordSink.getRecord().setColumns(indexes);
			recordSink.getRecord().setValues(row);
			recordSink.addRecord();
		}
	}
}
