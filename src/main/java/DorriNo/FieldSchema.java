/*
 * Collects name/value pairs and keeps the order in which each name first appeared; a repeated name
 * appends to its own list instead of adding an entry. Lookups either match names by a wildcard
 * pattern or fetch one name's values.
 */
package DorriNo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The names of a record in their first order and every value each name holds (a repeated name holds
 * several). Names match a pattern where '*' stands for any text, with or without case.
 */
class FieldSchema {
  private final Map<String, Vector<String>> fields = new LinkedHashMap<String, Vector<String>>();

  void add(String name, String value) {
    fields.computeIfAbsent(name, n -> new Vector<String>()).add(value);
  }

  Vector<String> getNames(String pattern, boolean ignoreCase) {
    StringBuilder regex = new StringBuilder();
    for (String part : pattern.split("\\*", -1)) {
      // Each literal piece is quoted and the pieces are joined by .*, so "a*c" matches abc and ac,
      // and "*" matches any name. The -1 limit keeps a trailing empty piece, so "a*" still ends in
      // .*.
      regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
    }
    Pattern p = Pattern.compile(regex.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
    Vector<String> names = new Vector<String>();
    for (String name : fields.keySet()) {
      // matches() needs the whole name to fit, so "a*" does not match "ba".
      if (p.matcher(name).matches()) {
        names.add(name);
      }
    }
    return names;
  }

  Vector<String> getValues(String name, boolean ignoreCase) {
    // Returns the first name in order that matches, giving the list itself rather than a copy, or
    // null when none matches.
    for (Map.Entry<String, Vector<String>> e : fields.entrySet()) {
      if (ignoreCase ? e.getKey().equalsIgnoreCase(name) : e.getKey().equals(name)) {
        return e.getValue();
      }
    }
    return null;
  }
}
