/*
 * Wraps the CommandSpec that DefaultStatementHandle.prepareCommand is given; executeReader later
 * reads the command text from it.
 */
package DorriNo;

/** A command prepared on a statement handle; it holds no resource of its own to release. */
final class DbCommand {
    final CommandSpec spec;

    DbCommand(CommandSpec spec) {
        this.spec = spec;
    }

    /**
     * Does nothing, so callers can close every command the same way.
     */
    void close() {
    }
}
