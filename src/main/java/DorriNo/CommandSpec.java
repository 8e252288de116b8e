package DorriNo;

/** What a command is prepared from: its parsed SQL and the count given with it. */
final class CommandSpec {
    final SqlText text;
    final int count;

    CommandSpec(SqlText text, int count) {
        this.text = text;
        this.count = count;
    }
}
