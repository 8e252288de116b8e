/*
 * Base for commands that are prepared against a connection, statement, row type and table, matched
 * against earlier column metadata, and then executed per qualified name and record. Subclasses
 * supply prepare, matches, execute and isReady. open, close and the start and end hooks do nothing
 * by default, and findRecord returns null. The static helpers compare column sets, join column
 * names and fetch a single server row.
 */
package DorriNo;

abstract class BaseCommand {
    public abstract BaseCommand prepare(DriverConnection conn, StatementHandle statement, RowType rowType, TableInfo table) throws Exception;
    public abstract boolean matches(ColumnMetaData[] previousColumns);
    public abstract Object execute(String qualifiedName, CommandRecord record) throws Exception;

    public void open() throws Exception {
    }

    public void close() throws Exception {
    }

    public abstract boolean isReady();

    public CommandRecord findRecord(ReaderSet readers, String name, String relatedTo) throws Exception {
        return null;
    }

    public void onStart(CommandRecord record) throws Exception {
    }

    public void onEnd(CommandRecord record) throws Exception {
    }

    /**
     * Compares names without regard to order: the lengths must match and every name in b must
     * appear among a's names, so {X, Y} and {Y, X} match.
     */
    protected static boolean sameColumns(ColumnMetaData[] a, ColumnMetaData[] b) {
        if (a.length != b.length) {
            return false;
        }
        ValueMap columnHash = new ValueMap(a);
        for (int i = 0; i < a.length; i++) {
            if (!columnHash.containsKey(b[i].getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the names with a comma and a space, e.g. ID, Name; an empty array gives an empty
     * string.
     */
    protected static String columnNames(ColumnMetaData[] columnMetadata) {
        StringBuilder str = new StringBuilder();
        for (ColumnMetaData columnMetaData : columnMetadata) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append(columnMetaData.getName());
        }
        return str.toString();
    }

    /**
     * Returns the first row's values, returns null when the query yields no row, and throws when a
     * second row follows. The finally block closes the reader and then the command, and ignores
     * close errors so they cannot replace the query's own exception.
     */
    protected static Object[] queryFirstRow(StatementHandle statement, String sql, OutputTable outputTable) throws Exception {
        DbCommand selectCommand = null;
        DataReader reader = null;
        try {
            selectCommand = statement.prepareCommand(new CommandSpec(new SqlCommand(sql), 1));
            reader = statement.executeReader(selectCommand, outputTable, 0);
            if (reader.next()) {
                Object[] values = new Object[reader.getColumns().length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = reader.getValue(i);
                }
                if (reader.next()) {
                    throw new Exception("More than one record retrieved from Server.");
                }
                return values;
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception x) {
                }
            }
            if (selectCommand != null) {
                try {
                    selectCommand.close();
                } catch (Exception x) {
                }
            }
        }
    }
}
