/*
 * Reads one value or many from a document by path and reports each one to the ValuePort. read
 * opens the document, evaluates either the path itself or each child of the wildcard's node, and
 * releases the document afterwards in every case. Subclasses supply document access, and
 * normalizePath lets them rewrite paths before use.
 */
package DorriNo;

/**
 * Reads values out of a document by path, through the hooks of its subclass (open the document at a
 * node, read a value by path, walk the children). A path ending in [*] or .* reads every item or
 * member of the node before it. Each value read goes to the port with the expression and its scope.
 */
abstract class PathExpressionReader {
  protected final ExpressionNode expression;
  protected final int scope;
  protected final ValuePort port;

  protected PathExpressionReader(ExpressionNode expression, int scope, ValuePort port) {
    this.expression = expression;
    this.scope = scope;
    this.port = port;
  }

  /** Opens the document at the node of the path; gives {node is an array, node has no children}. */
  protected abstract boolean[] open(String document, String path);

  protected abstract String readValue(String path) throws Exception;

  protected abstract boolean hasPath(String expression, int idx);

  protected abstract int getChildCount();

  protected abstract String getChildName(int num);

  /** Lets the document go once the reading is over (hasExtras: no more reads of it follow). */
  protected abstract void release(boolean hasExtras) throws Exception;

  protected String normalizePath(String path) {
    return path;
  }

  /**
   * Wraps any exception from readValue in ProcessingException, which then leaves read unchanged.
   */
  protected String evaluate(String path) {
    try {
      return readValue(path);
    } catch (Exception e) {
      throw new ProcessingException(e);
    }
  }

  /** The path of the child at the 0-based index: [idx] in an array, .name in an object. */
  protected String buildPath(String path, int idx, boolean inArray) {
    return inArray ? path + "[" + idx + "]" : path + "." + getChildName(idx);
  }

  /** Reads the value (or, with a wildcard, the values) the path selects; gives the first one. */
  String read(String document, String path) throws Exception {
    boolean all = path != null && (path.endsWith("[*]") || path.endsWith(".*"));
    // Strips the wildcard, so items[*] gives items and user.* gives user; without a wildcard, node
    // is normalizePath(null).
    String node = normalizePath(all ? path.substring(0, path.length() - (path.endsWith("*]") ? 3 : 2)) : null);
    path = normalizePath(path);
    try {
      if (!all) {
        // A plain path is evaluated from the document's root, opened with the normalized empty
        // path.
        open(document, normalizePath(""));
        String value = evaluate(path);
        port.put(expression, scope, value);
        return value;
      }
      boolean[] shape = open(document, node);
      String first = null;
      // Arrays and childless nodes start with a count of 0; only object nodes count their children
      // up front.
      int count = shape[0] || shape[1] ? 0 : getChildCount();
      String[] paths = new String[count];
      for (int i = 0; i < count; i++) {
        // All object child paths, as node.name, are built before the first value is read.
        paths[i] = buildPath(node, i, false);
      }
      // Arrays continue while hasPath is true, asked with the 1-based idx while the element path
      // uses idx-1; objects run through count; a leaf reads nothing, so read returns null.
      for (int idx = 1; shape[0] ? hasPath(node, idx) : idx <= count; idx++) {
        String value = evaluate(shape[0] ? buildPath(node, idx - 1, true) : paths[idx - 1]);
        port.put(expression, scope, value);
        // Every value reaches the port, but only the first one is returned.
        first = idx == 1 ? value : first;
      }
      return first;
    } finally {
      // Runs on success and on failure alike.
      release(true);
    }
  }
}
