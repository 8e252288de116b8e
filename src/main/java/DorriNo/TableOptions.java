package DorriNo;

/** The table a metadata loader works on, resolved against the connection's table definitions. */
public final class TableOptions {
	private final String tableName;

	private TableOptions(String tableName) {
		this.tableName = tableName;
	}

	/** The table's options; the name as the definitions write it. Unless required, an unknown table keeps its name. */
	static TableOptions resolve(ExportSession session, String tableName, boolean required) throws DriverException {
		ValueMap table = SchemaHelper.getColumns(session, tableName, required);
		return new TableOptions(table == null ? tableName : table.getName());
	}

	public String getTableName() {
		return tableName;
	}

	/** The options of the session's requests: the Timeout setting, in seconds (60 when not set). */
	static RequestContext getRequestOptions(ExportSession session) {
		return new RequestContext(StringUtil.toInt(session.getString("Timeout"), 60) * 1000);
	}
}
