package DorriNo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A connection to the Concur REST API: its properties (names without regard to case), its parameter
 * store and the table definitions. It fetches a table's rows page by page: each page runs
 * {@link PaginationHandler} on an {@link ExportSession}, and the next page's key is the reply's
 * rows@next or the one the handler left in the {@link PageProvider}.
 */
public class ConcurConnection implements DriverConnection, ConnectionContext, ConnectionConfig, ConnectionBase, SessionConnection {
	private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final ParameterMap parameters = new ParameterMap();
	private final Map<String, ValueMap> tables = SchemaHelper.loadTables();

	public ConcurConnection(Map<String, String> properties) {
		this.properties.putAll(properties);
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public String get(String name) {
		return properties.get(name);
	}

	@Override
	public java.util.Set<String> getNames() {
		return properties.keySet();
	}

	public String getParameter(String name) {
		return properties.get(name);
	}

	@Override
	public ParameterMap getParameters() {
		return parameters;
	}

	@Override
	public ValueMap getTable(String name) {
		return tables.get(name.toLowerCase());
	}

	/** The rows of the query's table that the server gives for the query, over every page. */
	public ArrayList<RecordReader> getRows(ParsedQuery query) throws DriverException {
		ValueMap table = SchemaHelper.getTableSchema(this, query.getTable().getName());
		ArrayList<RecordReader> rows = new ArrayList<RecordReader>();
		String next = null;
		String last;
		do {
			RecordReader settings = new RecordReader();
			for (Map.Entry<String, String> property : properties.entrySet()) {
				settings.put(property.getKey(), property.getValue());
			}
			StringUtil.mergeInto(table.getAttributes(), settings, true);
			settings.put("tablename", table.getName());
			settings.put("rows@next", next);
			PageProvider pages = new PageProvider();
			Hashtable<String, Object> attributes = new Hashtable<String, Object>();
			attributes.put("connection", this);
			attributes.put("query", query);
			attributes.put("PageProvider", pages);
			ExportSession session = new ExportSession(settings, attributes);
			new PaginationHandler().handle(session);
			rows.addAll(session.getOutput());
			last = next;
			next = StringUtil.valueOrDefault(session.getResult("rows@next"), pages.getValue());
		} while (!StringUtil.isEmpty(next) && !next.equals(last));
		return rows;
	}
}
