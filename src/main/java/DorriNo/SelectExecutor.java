/*
 * Call setConnection and setSelect, then prepare, then execute. prepare parses the select's own
 * SQL text, or its rendered text when it has none. execute runs that command and copies the result
 * into string rows.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** Runs a select on a table of the connection as any select runs, through {@link CommandExecutor}. */
class SelectExecutor {
	private StatementConnection connection;
	private SelectStatement select;
	private SqlCommand command;

	void setConnection(StatementConnection connection) {
		this.connection = connection;
	}

	void setSelect(SelectStatement select) {
		this.select = select;
	}

	/** The driver runs every select one way: the mode changes nothing. */
	void setMode(int mode) {
	}

	/** Parses the select's text into the command to run. */
	void prepare() throws Exception {
		command = new SqlCommand(select.getSql() != null ? select.getSql() : select.toString());
	}

	ResultData execute(FetchContext context) throws Exception {
		QueryResult result = new CommandExecutor(connection, new ExecutorOptions()).execute(command, new ExecutionOptions(), -1);
		List<RecordReader> rows = new ArrayList<RecordReader>();
		// Each value is stored as its toString text under its column name; a null value stays
		// null.
		for (Object[] values : result.getRows()) {
			RecordReader row = new RecordReader();
			for (int i = 0; i < values.length; i++) {
				row.put(result.getColumnNames()[i], values[i] == null ? null : values[i].toString());
			}
			rows.add(row);
		}
		return new ListRowSet(result.getColumnNames(), rows);
	}
}
