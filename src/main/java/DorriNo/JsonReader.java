package DorriNo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tree lookups in a JSON document read by the project's JsonTokenizer. select picks the base node;
 * find moves to the node of a path ($ the root, .name or name a member, [n] an item; a path without $
 * starts at the base node) and leaves the current node as it was when there is none. The current
 * node gives its type (1 array, 2 string, 3 number, 4 boolean, 5 object, 0 null), its value as JSON
 * text and its children. Lenient reading takes text that is not JSON as an empty document.
 */
class JsonReader {
  private static final Object MISSING = new Object();

  private boolean lenient;
  private String text;
  private Object root;
  private Object base;
  private Object current;

  void setLenient(boolean lenient) {
    this.lenient = lenient;
  }

  void load(String text) {
    this.text = text;
  }

  void parse() {
    try {
      root = JsonTokenizer.parse(text, true);
    } catch (DriverException e) {
      if (!lenient) {
        throw new ProcessingException(e);
      }
      root = null;
    }
    base = root;
    current = root;
  }

  void select(String path) {
    Object node = lookup(path);
    base = node == MISSING ? null : node;
    current = base;
  }

  boolean find(String path) {
    Object node = lookup(path);
    if (node == MISSING) {
      return false;
    }
    current = node;
    return true;
  }

  int getType() {
    if (current instanceof List) {
      return 1;
    }
    if (current instanceof String) {
      return 2;
    }
    if (current instanceof Boolean) {
      return 4;
    }
    return current instanceof Map ? 5 : current == null ? 0 : 3;
  }

  /** A string with its quotes, a number or boolean as written; null for other nodes. */
  String getValue() {
    int type = getType();
    return type == 2 ? "\"" + current + "\"" : type == 3 ? ((java.math.BigDecimal) current).toPlainString() : type == 4 ? current.toString() : null;
  }

  int getChildCount() {
    return current instanceof Map ? ((Map<?, ?>) current).size() : current instanceof List ? ((List<?>) current).size() : 0;
  }

  /** The member name of an object's child, the index of an array's. */
  String getChildName(int num) {
    return current instanceof Map ? new ArrayList<Object>(((Map<?, ?>) current).keySet()).get(num).toString() : String.valueOf(num);
  }

  private Object lookup(String path) {
    Object node = path.startsWith("$") ? root : base;
    int i = path.startsWith("$") ? 1 : 0;
    while (i < path.length()) {
      char c = path.charAt(i);
      int end;
      if (c == '[') {
        end = path.indexOf(']', i);
        if (end < 0 || !(node instanceof List)) {
          return MISSING;
        }
        int index = StringUtil.toInt(path.substring(i + 1, end), -1);
        List<?> list = (List<?>) node;
        if (index < 0 || index >= list.size()) {
          return MISSING;
        }
        node = list.get(index);
        i = end + 1;
      } else {
        int start = c == '.' ? i + 1 : i;
        end = start;
        while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[') {
          end++;
        }
        String name = path.substring(start, end);
        if (!(node instanceof Map) || !((Map<?, ?>) node).containsKey(name)) {
          return MISSING;
        }
        node = ((Map<?, ?>) node).get(name);
        i = end;
      }
    }
    return node;
  }
}
