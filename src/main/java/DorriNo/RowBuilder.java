/*
 * Collects name-value pairs into one RecordReader and stores int values as decimal text.
 */
package DorriNo;

/** Builds one row from named values; a subclass puts its own values and returns super.build(). */
class RowBuilder {
	private final RecordReader row = new RecordReader();

	public void put(String name, String value) {
		row.put(name, value);
	}

	public void put(String name, int value) {
		row.put(name, String.valueOf(value));
	}

	/**
	 * Returns the same row object each time, so a put after build still changes it.
	 */
	public RecordReader build() throws Exception {
		return row;
	}
}
