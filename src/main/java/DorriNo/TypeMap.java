/*
 * Maps the definitions' type names to java.sql.Types codes through one shared DEFAULT instance,
 * whose map is filled only in the private constructor.
 */
package DorriNo;

import java.sql.Types;
import java.util.HashMap;

/**
 * Type names of the table definitions to java.sql.Types; a name it lacks is VARCHAR.
 */
public class TypeMap {
	public static final TypeMap DEFAULT = new TypeMap();

	private final HashMap<String, Integer> types = new HashMap<String, Integer>();

	private TypeMap() {
		types.put("string", Types.VARCHAR);
		types.put("int", Types.INTEGER);
		types.put("long", Types.BIGINT);
		types.put("decimal", Types.DECIMAL);
		types.put("double", Types.DOUBLE);
		types.put("bool", Types.BOOLEAN);
		types.put("boolean", Types.BOOLEAN);
		types.put("date", Types.DATE);
		types.put("datetime", Types.TIMESTAMP);
		types.put("time", Types.TIME);
	}

	int get(String typeName) {
		// Lookup ignores case: "DateTime" gives TIMESTAMP, and null or "uuid" gives VARCHAR.
		Integer type = typeName == null ? null : types.get(typeName.toLowerCase());
		return type == null ? Types.VARCHAR : type;
	}
}
