package DorriNo;

/** The SQL text of a command, parsed: a {@link SqlCommand} under the name the commands use. */
final class SqlText extends SqlCommand {
    private SqlText(String sql) throws QueryException {
        super(sql);
    }

    static SqlText parse(String sql) throws QueryException {
        return new SqlText(sql);
    }
}
