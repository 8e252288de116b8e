/*
 * Wraps a parsed SqlCommand in the field text, set once at construction.
 */
package DorriNo;

/** What a command is prepared from: its parsed SQL (the count given with it is not kept). */
final class CommandSpec {
    final SqlCommand text;

    CommandSpec(SqlCommand text, int count) {
        this.text = text;
    }
}
