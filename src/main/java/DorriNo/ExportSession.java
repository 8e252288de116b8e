/*
 * Holds one request's settings and a chain of sessions. The top session is its own root, and every
 * child dispatched from it points to that same root, so the output rows, the shared output row,
 * the mapped results and the row being exported all live on the root. A child has its own settings
 * (the request row), its own request row, and its own received and collected lists. A handler runs
 * on the child by handle and then execute. finish moves the received rows into the exporter, or
 * into collected for execute to return when there is no exporter.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The operation context every handler gets: its settings (a record of names and values), the
 * attributes "connection", "query" and "PageProvider", and the output. A handler dispatches a
 * request to another handler on a child session over a request row; the rows parsed from the reply
 * go to the exporter one at a time when the child finishes, and the exporter puts its rows into the
 * output, which every child shares with the session it came from.
 */
public class ExportSession implements Credentials {
	/**
	 * The top session, set once in the constructor to this or to the parent's root, so every level
	 * of nesting reaches the same one.
	 */
	private final ExportSession root;
	private final RecordReader settings;
	private final Hashtable<String, Object> attributes;
	private final Exporter exporter;
	private final RecordReader requestRow = new RecordReader();
	private final ArrayList<RecordReader> received = new ArrayList<RecordReader>();
	private final ArrayList<RecordReader> collected = new ArrayList<RecordReader>();
	private final RecordReader results = new RecordReader();
	private final ArrayList<RecordReader> output = new ArrayList<RecordReader>();
	private final OutputRow outputRow = new OutputRow();
	/**
	 * Only the root's copy is used: finish sets it before each export and complete reads it.
	 */
	private RecordReader current;

	public ExportSession(RecordReader settings, Hashtable<String, Object> attributes) {
		this(null, settings, attributes, null);
	}

	private ExportSession(ExportSession parent, RecordReader settings, Hashtable<String, Object> attributes, Exporter exporter) {
		this.root = parent == null ? this : parent.root;
		this.settings = settings;
		this.attributes = attributes;
		this.exporter = exporter;
	}

	/**
	 * Every settings reader below, whatever its name, reads this session's own record; for a child
	 * that record is the request row it was dispatched over.
	 */
	public String getProperty(String name) {
		return settings.get(name);
	}

	public String getParam(String name) {
		return settings.get(name);
	}

	public String getString(String name) {
		return settings.get(name);
	}

	public String getValue(String name, int position) {
		return settings.getValue(name, position);
	}

	public String getParamAt(String name, int position) {
		return settings.getValue(name, position);
	}

	public int getCount(String name) {
		return settings.getCount(name);
	}

	public int countParams(String name) {
		return settings.getCount(name);
	}

	public String getUrl() {
		return settings.get("url");
	}

	public RecordReader getSettings() {
		return settings;
	}

	/** A row for the handler to fill with the settings of the request it sends. */
	public RecordReader getRequestRow() {
		// Each session has its own request row, so a child's row is separate from its parent's.
		return requestRow;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Object getObject(String name) {
		return attributes.get(name);
	}

	public Object resolve(String name) {
		return attributes.get(name);
	}

	/** Runs the handler on a child session over the request row; its rows go to the exporter. */
	public void dispatch(ServiceHandler handler, RecordReader row, Exporter exporter) throws DriverException {
		// The child gets this session's attribute table itself, not a copy, so attributes one
		// handler sets are seen by the others.
		ExportSession child = new ExportSession(this, row, attributes, exporter);
		handler.handle(child);
		handler.execute(child);
	}

	/** Runs the handler on a child session over the request row and returns the rows it parsed. */
	public RecordReader[] execute(ServiceHandler handler, RecordReader row) throws DriverException {
		ExportSession child = new ExportSession(this, row, attributes, null);
		handler.handle(child);
		handler.execute(child);
		// Only rows that went through the child's finish are returned; rows still in received are
		// left out, so a handler that never calls finish yields an empty array.
		return child.collected.toArray(new RecordReader[0]);
	}

	/** Takes a row parsed from the reply; it is exported when the session finishes. */
	public void receive(RecordReader row) {
		received.add(row);
	}

	/** Takes a value the reply maps to a name, such as rows@next. */
	public void setResult(String name, String value) {
		results.put(name, value);
	}

	/** A value the replies mapped to the name, or null. */
	public String getResult(String name) {
		// Reads the root's values, not this session's, so a child's setResult shows here only
		// after its finish merges the values up.
		return root.results.get(name);
	}

	/** Hands the received rows to the exporter one at a time and publishes the mapped values. */
	public void finish() throws DriverException {
		if (root != this) {
			// Copies this child's mapped values into the root each time finish runs; the root
			// skips this because its results are already the shared ones.
			StringUtil.mergeInto(results, root.results, true);
		}
		for (RecordReader row : received) {
			if (exporter == null) {
				collected.add(row);
			} else {
				// Set before export so that complete, called from inside the exporter, copies this
				// very row.
				root.current = row;
				exporter.export(row);
				exporter.process(row);
			}
		}
		// Clearing makes a second finish export only the rows received since the first, never the
		// same row twice.
		received.clear();
	}

	/** Puts the row being exported into the output as it now is. */
	public void complete() {
		RecordReader row = new RecordReader();
		// Names come from the row's metadata and values by position: for names [a, null, c] and
		// values [1, 2] the copy holds a="1" and c=null, and the null name is skipped.
		String[] names = root.current.getMetaData();
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				Object value = i < root.current.getValues().size() ? root.current.getValues().get(i) : null;
				row.put(names[i], value == null ? null : value.toString());
			}
		}
		root.output.add(row);
	}

	public OutputRow getWriter() {
		return root.outputRow;
	}

	public OutputRow getRecord() {
		return root.outputRow;
	}

	public OutputRow getOutputRow() {
		return root.outputRow;
	}

	public void setOutput(String name, String value) {
		root.outputRow.put(name, value);
	}

	/** Writes the output row that the exporter or task built. */
	public void commitRow() {
		RecordReader row = root.outputRow.commit();
		// Adds only when commit returns a row; a null result writes nothing.
		if (row != null) {
			root.output.add(row);
		}
	}

	public void addRecord() {
		commitRow();
	}

	public void flush() {
		commitRow();
	}

	/** The rows written to the output. */
	public ArrayList<RecordReader> getOutput() {
		return root.output;
	}

	/** Writes the output row and starts the next. */
	public void addRow() {
		commitRow();
	}

	// The members the XML services read: their inputs, and the reply record being handled.
	private RecordReader response;

	public String getParameter(String name) {
		return settings.get(name);
	}

	public String getInput(String name) {
		return settings.get(name);
	}

	/** Makes the record the reply record that {@link #getResponse()} and {@link #getResult()} give. */
	public void setResponse(RecordReader record) {
		response = record;
	}

	public RecordReader getResponse() {
		return response;
	}

	public RecordReader getResult() {
		return response;
	}

	// The members the OAuth handlers use: a session is the credentials of its connection. Values set
	// on it are kept to be saved to the connection.
	private final RecordReader changed = new RecordReader();

	public String get(String name) {
		return settings.get(name);
	}

	/** Sets a value of the output row; it is also kept as a setting, to be saved by {@link #save()}. */
	public void set(String name, String value) {
		setOutput(name, value);
		// For a child session, settings is the request row, so this also changes the row its
		// caller passed to dispatch or execute.
		settings.put(name, value);
		changed.put(name, value);
	}

	@Override
	public void setProperty(String name, String value) {
		set(name, value);
	}

	@Override
	public RecordReader getCurrentRecord() {
		return response;
	}

	/** The connection's properties as name=value pairs separated by semicolons. */
	@Override
	public String getConnectionString() {
		// Needs the "connection" attribute to hold this connection type, or the cast fails.
		ConcurConnection connection = (ConcurConnection) attributes.get("connection");
		StringBuilder text = new StringBuilder();
		for (String name : connection.getNames()) {
			// For names host and port this gives "host=h;port=p;", with a semicolon after every
			// pair, the last one included.
			text.append(name).append('=').append(connection.get(name)).append(';');
		}
		return text.toString();
	}

	/** Saves the values set on the session to its connection. */
	@Override
	public void save() throws DriverException {
		((ConcurConnection) attributes.get("connection")).saveTokens(changed);
	}
}
