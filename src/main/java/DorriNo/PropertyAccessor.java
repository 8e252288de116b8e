/*
 * Splits one setting text at its first '=' into a trimmed name and, when there is one, an
 * untrimmed value; with no '=' it is a query and the value is null.
 */
package DorriNo;

/**
 * One setting as the caller named it: a query ("Name") or a set ("Name=Value").
 */
class PropertyAccessor {
    private final String name;
    private final String value;

    PropertyAccessor(String setting) {
        // Example: " Timeout=30 " gives name "Timeout" and value "30 ", because only the name is
        // trimmed.
        int eq = setting.indexOf('=');
        this.name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        this.value = eq < 0 ? null : setting.substring(eq + 1);
    }

    String getName() {
        return name;
    }

    boolean isNamed(String other) {
        return name.equalsIgnoreCase(other);
    }

    boolean isQuery() {
        return value == null;
    }

    String getValue() {
        return value;
    }

    /**
     * Throws NumberFormatException for a query or a non-numeric value, since parseInt then gets
     * null or that text.
     */
    int getIntValue() {
        return Integer.parseInt(value);
    }

    boolean getBooleanValue() {
        return StringUtil.toBoolean(value, false);
    }
}
