/*
 * Assembles one output row piece by piece: names by position through setColumns, add or put, with
 * values aligned to names by index; commit turns the pairs into a RecordReader and empties the row
 * for the next one.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The row an exporter or task builds for the output (the session's writer, record and output row):
 * column names by position and the values at those positions. Committing it through the session
 * writes it, when enabled, and starts the next row.
 */
public class OutputRow {
	private ArrayList<String> names = new ArrayList<String>();
	private Vector values = new Vector();
	private boolean enabled = true;
	private boolean append = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** When false, each add starts the row anew instead of adding to it. */
	public void setAppend(boolean append) {
		this.append = append;
	}

	/** Takes the column names from a map of names to positions. */
	public void setColumns(HashMap columns) {
		// Positions may leave gaps: {a=2} gives [null, null, a], and commit skips null names;
		// values are left untouched.
		names = new ArrayList<String>();
		for (Object entry : columns.entrySet()) {
			Map.Entry column = (Map.Entry) entry;
			int index = (Integer) column.getValue();
			while (names.size() <= index) {
				names.add(null);
			}
			names.set(index, (String) column.getKey());
		}
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	/** Adds column names (a String[]) or values (a Vector) after those already held. */
	public void add(Object part) {
		if (!append) {
			clear();
		}
		if (part instanceof String[]) {
			for (String name : (String[]) part) {
				names.add(name);
			}
		} else {
			// Anything that is not a String[] is cast to Vector.
			values.addAll((Vector) part);
		}
	}

	/** Adds one column with its value. */
	public void put(String name, String value) {
		if (!append) {
			clear();
		}
		names.add(name);
		// setSize pads with nulls or truncates so the value lands at its name's index: with two
		// names already held and no values, the value goes to index 2, after two nulls.
		values.setSize(names.size() - 1);
		values.add(value);
	}

	/** The row as a record, or null when it is not enabled; the row is then cleared. */
	RecordReader commit() {
		RecordReader record = new RecordReader();
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i) != null) {
				// Values past the last name are ignored, missing ones become null, and the rest
				// are stored as toString text.
				Object value = i < values.size() ? values.get(i) : null;
				record.put(names.get(i), value == null ? null : value.toString());
			}
		}
		// The row is cleared even when disabled, so a disabled commit discards it.
		clear();
		return enabled ? record : null;
	}

	private void clear() {
		names = new ArrayList<String>();
		values = new Vector();
	}
}
