/*
 * Describes one column by name, type name and an attribute map copied at construction. The
 * accessors parse attributes into key, precision, scale and nullability, with defaults when an
 * attribute is absent.
 */
package DorriNo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a table definition: its name, its type name and its attributes (IsKey,
 * other:filterName, other:isPathParameter, ...), read without regard to case.
 */
public class ColumnMetaData {
	private final String name;
	private final String typeName;
	/**
	 * The case-insensitive order lets getAttribute("iskey") find an entry stored as "IsKey".
	 */
	final TreeMap<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public ColumnMetaData(String name, String typeName, Map<String, String> attributes) {
		this.name = name;
		this.typeName = typeName;
		// Copies the entries, so later changes to the given map do not reach the column; a null
		// map throws NullPointerException.
		this.attributes.putAll(attributes);
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	/** The java.sql.Types type of the type name. */
	public int getType() {
		// Recomputed from the type name with the default type map on every call.
		return SchemaHelper.toSqlType(typeName, TypeMap.DEFAULT);
	}

	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	/** True for a key column. */
	public boolean isId() {
		return StringUtil.toBoolean(attributes.get("IsKey"), false);
	}

	/** The Precision attribute; 0 when it is not set. */
	public int getPrecision() {
		return StringUtil.toInt(attributes.get("Precision"), 0);
	}

	/** The Scale attribute; 0 when it is not set. */
	public int getScale() {
		return StringUtil.toInt(attributes.get("Scale"), 0);
	}

	/** The IsNullable attribute; a key column is not nullable unless it says so, other columns are. */
	public boolean isNullable() {
		// Example: with no IsNullable and IsKey true the result is false; a column without either
		// attribute gives true.
		return StringUtil.toBoolean(attributes.get("IsNullable"), !isId());
	}

	/** True for a key column. */
	public boolean isKey() {
		return isId();
	}
}
