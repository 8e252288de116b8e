package DorriNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a JSON reply into rows: each element under the repeat path (such as /json/Items, where
 * /json is the document) is one row, its nested values flattened into parent_child names (the n-th
 * element of an array after the first gets _n after the array's name). The mapped paths (such as
 * /json/NextPage) give named values to the session; aggregate paths give one column each, the
 * values found there joined by commas. The rows go to the session when the reply has been fed.
 */
public class JsonHandler {
	public static final int DEFAULT_MODE = 0;

	protected final ExportSession session;
	private RecordEventListener listener;
	private final StringBuilder text = new StringBuilder();
	private Hashtable mappings = new Hashtable();
	private Hashtable aggregates = new Hashtable();
	private ArrayList<String> repeatPaths = new ArrayList<String>();
	private String subRepeat;
	private String contentType;
	private boolean streaming;
	private boolean caseSensitive;
	private boolean strictMode = true;
	private boolean inherit;
	private int mode = DEFAULT_MODE;

	public JsonHandler(ExportSession session) {
		this.session = session;
	}

	/** When streaming, each feed is the next piece of the reply; otherwise it is the whole reply. */
	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/** When not strict, a reply that cannot be read gives no rows instead of an error. */
	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	/** In the default mode only the first repeat path gives rows; other modes read them all. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Paths to the column names whose values they give. */
	public void setAggregates(Hashtable aggregates) {
		this.aggregates = aggregates;
	}

	public void setListener(RecordEventListener listener) {
		this.listener = listener;
	}

	/** A path under the repeat path whose elements become the rows, with their item's values. */
	public void setSubRepeat(String path) {
		this.subRepeat = path;
	}

	/** An HTML reply is never read as rows. */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	protected void setRepeatPaths(ArrayList paths) {
		repeatPaths = new ArrayList<String>(paths);
	}

	/**
	 * Sets the mapped paths and the repeat path; with inherit, every row also answers the mapped
	 * names.
	 */
	public void parse(Hashtable mappings, String repeatPath, boolean inherit) {
		this.mappings = mappings;
		this.inherit = inherit;
		repeatPaths = new ArrayList<String>();
		repeatPaths.add(repeatPath);
	}

	public void feed(String content) throws DriverException {
		if (!streaming) {
			text.setLength(0);
		}
		text.append(content);
	}

	/** Reads the reply: the mapped values and the rows go to the session and the listener. */
	public void start() throws DriverException {
		if (StringUtil.contains(contentType, "html", true) || text.toString().trim().isEmpty()) {
			return;
		}
		LinkedHashMap<String, Object> document = new LinkedHashMap<String, Object>();
		try {
			document.put("json", readTree(text.toString()));
		} catch (DriverException e) {
			if (strictMode) {
				throw e;
			}
			if (listener instanceof ErrorEventListener) {
				((ErrorEventListener) listener).onWarning(500, e.getMessage());
			}
			return;
		}
		RecordReader results = new RecordReader();
		for (Object entry : mappings.entrySet()) {
			Map.Entry mapping = (Map.Entry) entry;
			List<Object> found = select(document, (String) mapping.getKey());
			if (!found.isEmpty() && found.get(0) != null && !(found.get(0) instanceof Map)) {
				String value = found.get(0).toString();
				results.put((String) mapping.getValue(), value);
				session.setResult((String) mapping.getValue(), value);
				if (listener instanceof ExportEventListener) {
					((ExportEventListener) listener).onTagged((String) mapping.getValue(), value.length(), value);
				}
			}
		}
		ArrayList<LinkedHashMap<String, String>> items = new ArrayList<LinkedHashMap<String, String>>();
		for (int p = 0; p < repeatPaths.size() && (p == 0 || mode != DEFAULT_MODE); p++) {
			String path = repeatPaths.get(p);
			for (Object element : elements(select(document, path))) {
				LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
				flatten(element, "", row);
				addAggregates(element, path, row);
				if (StringUtil.isEmpty(subRepeat)) {
					items.add(row);
					continue;
				}
				String relative = subRepeat.startsWith(path + "/") ? subRepeat.substring(path.length()) : subRepeat;
				List<Object> subs = elements(select(element, relative));
				if (listener instanceof ExportEventListener) {
					((ExportEventListener) listener).onNamedEvent(path, subs.size(), relative);
				}
				for (Object sub : subs) {
					LinkedHashMap<String, String> subRow = new LinkedHashMap<String, String>(row);
					flatten(sub, "", subRow);
					items.add(subRow);
				}
			}
		}
		HashMap<String, Integer> columns = new HashMap<String, Integer>();
		ArrayList<String> names = new ArrayList<String>();
		for (LinkedHashMap<String, String> item : items) {
			for (String name : item.keySet()) {
				if (!columns.containsKey(name.toLowerCase())) {
					columns.put(name.toLowerCase(), names.size());
					names.add(name);
				}
			}
		}
		ArrayList<RecordReader> rows = new ArrayList<RecordReader>();
		for (LinkedHashMap<String, String> item : items) {
			Vector<String> values = new Vector<String>();
			values.setSize(names.size());
			for (Map.Entry<String, String> value : item.entrySet()) {
				values.set(columns.get(value.getKey().toLowerCase()), value.getValue());
			}
			RecordReader row = new RecordReader(columns, names, values, inherit ? results : null);
			rows.add(row);
			session.receive(row);
		}
		if (listener != null) {
			listener.onRecords(rows);
		}
	}

	/** The reply as a tree of maps, lists and texts. */
	protected Object readTree(String content) throws DriverException {
		return JsonTokenizer.parse(content);
	}

	/** The nodes at a path of names ("/json/Items"), going through every element of an array. */
	private List<Object> select(Object node, String path) {
		List<Object> found = new ArrayList<Object>();
		found.add(node);
		for (String name : StringUtil.split(path, "/")) {
			if (name.isEmpty()) {
				continue;
			}
			List<Object> next = new ArrayList<Object>();
			for (Object item : elements(found)) {
				if (item instanceof Map) {
					for (Map.Entry<String, Object> member : ((Map<String, Object>) item).entrySet()) {
						if (StringUtil.equals(member.getKey(), name, !caseSensitive)) {
							next.add(member.getValue());
						}
					}
				}
			}
			found = next;
		}
		return found;
	}

	/** The nodes with each array replaced by its elements. */
	private static List<Object> elements(List<Object> nodes) {
		List<Object> result = new ArrayList<Object>();
		for (Object node : nodes) {
			if (node instanceof List) {
				result.addAll(elements((List<Object>) node));
			} else if (node != null) {
				result.add(node);
			}
		}
		return result;
	}

	private static void flatten(Object node, String prefix, Map<String, String> row) {
		if (node instanceof Map) {
			for (Map.Entry<String, Object> member : ((Map<String, Object>) node).entrySet()) {
				flatten(member.getValue(), prefix.isEmpty() ? member.getKey() : prefix + "_" + member.getKey(), row);
			}
		} else if (node instanceof List) {
			List<Object> list = (List<Object>) node;
			for (int i = 0; i < list.size(); i++) {
				flatten(list.get(i), i == 0 ? prefix : prefix + "_" + i, row);
			}
		} else {
			row.put(prefix.isEmpty() ? "value" : prefix, node == null ? null : node.toString());
		}
	}

	private void addAggregates(Object element, String repeatPath, Map<String, String> row) {
		for (Object entry : aggregates.entrySet()) {
			Map.Entry aggregate = (Map.Entry) entry;
			String path = (String) aggregate.getKey();
			path = path.startsWith(repeatPath + "/") ? path.substring(repeatPath.length()) : path;
			StringBuilder joined = new StringBuilder();
			for (Object value : elements(select(element, path))) {
				if (!(value instanceof Map)) {
					joined.append(joined.length() == 0 ? "" : ",").append(value);
				}
			}
			row.put((String) aggregate.getValue(), joined.toString());
		}
	}
}
