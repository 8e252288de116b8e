/*
 * Parses the tables resource line by line into ValueMap definitions keyed by lower-cased table
 * name, and looks definitions up through a connection. Table attributes are stored under their
 * name plus "#"; column attributes are stored by plain name in line order. The lookup helpers
 * either turn a missing table into an error or return null, as the caller asks.
 */
package DorriNo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the table definitions from the resource tables.txt and looks tables up. Each line of the
 * resource is "table NAME attribute=value ..." or "column NAME TYPE attribute=value ..." (a column
 * of the table above it); '#' starts a comment line. A table attribute given twice has two values.
 */
final class SchemaHelper {
	private SchemaHelper() {
	}

	/** Every table definition, by lower-cased name. */
	static Map<String, ValueMap> loadTables() {
		return loadTables("tables.txt");
	}

	/** Every table of the resource, by lower-cased name. */
	static Map<String, ValueMap> loadTables(String resource) {
		Map<String, ValueMap> tables = new HashMap<String, ValueMap>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				SchemaHelper.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
			String table = null;
			RecordReader attributes = null;
			ArrayList<ColumnMetaData> columns = new ArrayList<ColumnMetaData>();
			// Loops until the resource ends; the end is treated as one more table line, so the
			// last table still gets stored.
			for (String line = reader.readLine(); ; line = reader.readLine()) {
				// Blank lines and '#' comment lines match neither keyword and are skipped.
				String[] words = line == null ? new String[] { "table" } : line.trim().split("\\s+");
				if (words[0].equals("table")) {
					if (table != null) {
						tables.put(table.toLowerCase(), new ValueMap(table, attributes, columns.toArray(new ColumnMetaData[0])));
					}
					if (line == null) {
						return tables;
					}
					table = words[1];
					attributes = new RecordReader();
					// Starts the new table's column list; columns read before the first table line
					// are discarded here.
					columns.clear();
					for (int i = 2; i < words.length; i++) {
						// For "table Orders key=id", the attribute key# is stored with the value
						// id.
						attributes.put(words[i].substring(0, words[i].indexOf('=')) + "#", words[i].substring(words[i].indexOf('=') + 1));
					}
				} else if (words[0].equals("column")) {
					Map<String, String> columnAttributes = new LinkedHashMap<String, String>();
					for (int i = 3; i < words.length; i++) {
						columnAttributes.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
					}
					// Words after the third are attributes: "column id int size=10" gives name id,
					// type int and attribute size=10.
					columns.add(new ColumnMetaData(words[1], words[2], columnAttributes));
				}
			}
		} catch (IOException e) {
			throw new ProcessingException(e);
		}
	}

	/** The table's definition; an unknown table is an error. */
	static ValueMap getTableSchema(ConnectionBase connection, String table) throws DriverException {
		ValueMap schema = connection.getTable(table);
		if (schema == null) {
			throw ErrorFactory.create("500", "Table not found: {0}.", table);
		}
		return schema;
	}

	/** The table's definition from the session's connection; unless required, null when unknown. */
	static ValueMap getColumns(ExportSession session, String table, boolean required) throws DriverException {
		ConnectionBase connection = (ConnectionBase) session.getAttribute("connection");
		return required ? getTableSchema(connection, table) : connection.getTable(table);
	}

	static String getStatementName(StatementType type) {
		return type.name();
	}

	static int toSqlType(String typeName, TypeMap types) {
		return types.get(typeName);
	}
}
