/*
 * Fills {0}-style placeholders in a pattern through MessageFormat.
 */
package DorriNo;

import java.text.MessageFormat;

/**
 * Formats messages with java.text.MessageFormat; with no arguments the pattern is kept as it is.
 */
final class MessageFormatter {
    private MessageFormatter() {
    }

    static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        // Quotes are doubled first because MessageFormat treats a lone quote as the start of
        // literal text; without this, "it's {0}" would lose the quote and leave {0} unfilled.
        return MessageFormat.format(pattern.replace("'", "''"), args);
    }
}
