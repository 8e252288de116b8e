/*
 * Copies a layout column's name, type name and attributes into a result column.
 */
package DorriNo;

/** A column of a system query's result: a column of the system table's layout. */
class ResultColumn extends ColumnMetaData implements FieldDescriptor {
	ResultColumn(ColumnMetaData column) {
		super(column.getName(), column.getTypeName(), column.attributes);
	}
}
