package DorriNo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a JSON document from values put at paths such as /JSON/name, /JSON/a/b or /JSON/tags[1]
 * (/JSON is the document). Numbers and booleans are written bare, other values as strings.
 */
public class JsonBuilder {
	private final LinkedHashMap<String, Object> document = new LinkedHashMap<String, Object>();

	/** Puts the value, of the java.sql.Types type, at the path. */
	public void put(String path, String value, int sqlType) {
		String literal = value == null ? "null" : isBare(sqlType) ? value : JsonTokenizer.quote(value);
		String[] names = StringUtil.split(path.substring(path.indexOf('/', 1) + 1), "/");
		Map<String, Object> object = document;
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			boolean last = i == names.length - 1;
			if (name.endsWith("]")) {
				int index = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
				List<Object> list = (List<Object>) object.computeIfAbsent(name.substring(0, name.indexOf('[')), k -> new ArrayList<Object>());
				while (list.size() <= index) {
					list.add(null);
				}
				if (last) {
					list.set(index, literal);
				} else {
					if (list.get(index) == null) {
						list.set(index, new LinkedHashMap<String, Object>());
					}
					object = (Map<String, Object>) list.get(index);
				}
			} else if (last) {
				object.put(name, literal);
			} else {
				object = (Map<String, Object>) object.computeIfAbsent(name, k -> new LinkedHashMap<String, Object>());
			}
		}
	}

	private static boolean isBare(int sqlType) {
		switch (sqlType) {
			case Types.BIT: case Types.BOOLEAN: case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
			case Types.BIGINT: case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
				return true;
			default:
				return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(document, sb);
		return sb.toString();
	}

	private static void write(Object node, StringBuilder sb) {
		if (node instanceof Map) {
			sb.append('{');
			String separator = "";
			for (Map.Entry<String, Object> member : ((Map<String, Object>) node).entrySet()) {
				sb.append(separator).append(JsonTokenizer.quote(member.getKey())).append(':');
				write(member.getValue(), sb);
				separator = ",";
			}
			sb.append('}');
		} else if (node instanceof List) {
			sb.append('[');
			String separator = "";
			for (Object item : (List<Object>) node) {
				sb.append(separator);
				write(item, sb);
				separator = ",";
			}
			sb.append(']');
		} else {
			sb.append(node);
		}
	}
}
