/*
 * Reuses TablesExecutor with getTableType overridden to give VIEW.
 */
package DorriNo;

/** INFORMATION_SCHEMA.VIEWS: the session's tables of type VIEW. */
class ViewsExecutor extends TablesExecutor {
	ViewsExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(session, columns);
	}

	@Override
	protected String getTableType() {
		return "VIEW";
	}
}
