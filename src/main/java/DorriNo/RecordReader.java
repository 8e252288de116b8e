/*
 * Stores a record as three structures: a map from lower-cased names to positions, a parallel list
 * of original spellings, and a vector of first values. Extra values for a name are kept aside.
 * Records built through the package constructor may share these structures, so a column added or
 * removed on one record shows on every record that shares them. Lookups therefore tolerate a value
 * vector shorter than a column's position. Names that are absent fall through to the defaults
 * record.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The row and settings record: names in order with their values, looked up without regard to case.
 * Putting a name that ends in '#' adds one more value under the name without it. Rows parsed from one
 * reply share their column map, so a column an exporter adds or renames holds for every row. A row may
 * have defaults: values looked up there when the row has no such name.
 */
public class RecordReader {
	private final HashMap<String, Integer> columns;
	private final ArrayList<String> names;
	private final Vector<String> values;
	/**
	 * Values after the first for each name, added through a trailing '#'; the first value always
	 * lives in values.
	 */
	private final HashMap<String, ArrayList<String>> moreValues = new HashMap<String, ArrayList<String>>();
	private final RecordReader defaults;

	public RecordReader() {
		this(new HashMap<String, Integer>(), new ArrayList<String>(), new Vector<String>(), null);
	}

	RecordReader(HashMap<String, Integer> columns, ArrayList<String> names, Vector<String> values, RecordReader defaults) {
		this.columns = columns;
		this.names = names;
		this.values = values;
		this.defaults = defaults;
	}

	/** Sets the value of a name, or adds one more value when the name ends in '#'. */
	public void put(String name, String value) {
		boolean add = name.endsWith("#");
		if (add) {
			name = name.substring(0, name.length() - 1);
		}
		String key = name.toLowerCase();
		Integer index = columns.get(key);
		if (index == null) {
			// A new name takes one past the highest position in use rather than the map's size, so
			// it never collides with a position still held after a removal.
			index = columns.isEmpty() ? 0 : java.util.Collections.max(columns.values()) + 1;
			columns.put(key, index);
			while (names.size() <= index) {
				names.add(null);
			}
			names.set(index, name);
		} else if (add) {
			moreValues.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			return;
		} else {
			moreValues.remove(key);
		}
		// setSize pads with nulls; the vector can be short when another record sharing the column
		// map added the column.
		if (values.size() <= index) {
			values.setSize(index + 1);
		}
		values.set(index, value);
	}

	public void set(String name, String value) {
		put(name, value);
	}

	public void setProperty(String name, String value) {
		put(name, value);
	}

	public void setField(String name, String value) {
		put(name, value);
	}

	public void remove(String name) {
		String key = name.toLowerCase();
		// Taking the position out of the shared map hides the column from every record that shares
		// it. The spelling stays in names, and other positions are not renumbered.
		Integer index = columns.remove(key);
		moreValues.remove(key);
		if (index != null && index < values.size()) {
			values.set(index, null);
		}
	}

	/** The first value of the name, or null. */
	public String get(String name) {
		Integer index = name == null ? null : columns.get(name.toLowerCase());
		if (index == null) {
			return defaults == null ? null : defaults.get(name);
		}
		return index < values.size() ? values.get(index) : null;
	}

	public String getProperty(String name) {
		return get(name);
	}

	public String getField(String name) {
		return get(name);
	}

	public String getValue(String name) {
		return get(name);
	}

	/** The value at the position among the name's values. */
	public String getValue(String name, int position) {
		// Position 0 is the first value and may come from the defaults. A position n of 1 or more
		// is extra value n, with no fallback to the defaults, and null past the last one.
		if (position == 0) {
			return get(name);
		}
		ArrayList<String> more = moreValues.get(name.toLowerCase());
		return more == null || position > more.size() ? null : more.get(position - 1);
	}

	/** How many values the name holds. */
	public int getCount(String name) {
		if (!columns.containsKey(name.toLowerCase())) {
			return defaults == null ? 0 : defaults.getCount(name);
		}
		ArrayList<String> more = moreValues.get(name.toLowerCase());
		return 1 + (more == null ? 0 : more.size());
	}

	/** Lower-cased column names to their positions in {@link #getValues()}. */
	public HashMap getColumns() {
		return columns;
	}

	public Vector getValues() {
		return values;
	}

	/** The column names by position; a column renamed in the column map has its new name. */
	public String[] getMetaData() {
		// Sized one past the highest position; positions freed by remove stay null in the result.
		String[] result = new String[columns.isEmpty() ? 0 : java.util.Collections.max(columns.values()) + 1];
		for (Map.Entry<String, Integer> column : columns.entrySet()) {
			int index = column.getValue();
			String name = index < names.size() ? names.get(index) : null;
			// The stored spelling is used only while it still matches the map key, ignoring case.
			// Example: key "userid" at a position spelled "Id" gives "userid".
			result[index] = name != null && name.equalsIgnoreCase(column.getKey()) ? name : column.getKey();
		}
		return result;
	}

	/** The column names in order. */
	public ArrayList<String> getNames() {
		ArrayList<String> result = new ArrayList<String>();
		for (String name : getMetaData()) {
			if (name != null) {
				result.add(name);
			}
		}
		return result;
	}

	/** The lower-cased names that match a pattern where '*' stands for any text, ignoring case. */
	public String[] findKeys(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (String part : StringUtil.split(pattern, "*")) {
			// Each piece is quoted so that only '*' is special: "user*id" becomes
			// quote(user).*quote(id), and a match must cover the whole name.
			regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		}
		Pattern matcher = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		ArrayList<String> result = new ArrayList<String>();
		for (String name : getNames()) {
			if (matcher.matcher(name).matches()) {
				result.add(name.toLowerCase());
			}
		}
		return result.toArray(new String[0]);
	}

	public String[] find(String pattern) {
		return findKeys(pattern);
	}

	/** The value of the header among the record's CustomHeaders lines ("Name: value"), or null. */
	public String getHeader(String name) {
		// The CustomHeaders text is parsed again on every call; the first header whose name
		// matches, ignoring case, wins.
		for (Map.Entry<String, String> header : QueryUtil.getHeaders(get("CustomHeaders")).entrySet()) {
			if (header.getKey().equalsIgnoreCase(name)) {
				return header.getValue();
			}
		}
		return null;
	}

	/** The value of an attribute of a record parsed from XML (attributes and child elements alike). */
	public String getAttribute(String name) {
		return get(name);
	}

	public void setValue(String name, String value) {
		put(name, value);
	}
}
