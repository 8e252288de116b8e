/*
 * Each call gives a new record with its own empty column map and no defaults.
 */
package DorriNo;

/** Makes empty rows. */
class RecordFactory {
	static RecordReader create() {
		return new RecordReader();
	}
}
