/*
 * Keeps its items in insertion order in one growable list, which size, get, set, add and iteration
 * all act on. The SQL text is rebuilt from that list on every call.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of nodes: a select list, function arguments, an IN value list or a column tuple. Written
 * as SQL it is the parenthesized items.
 */
public class ExpressionList<T> extends Expression implements ListExpression, Iterable<T> {

  private final List<T> items = new ArrayList<T>();

  public int size() {
    return items.size();
  }

  public T get(int index) {
    return items.get(index);
  }

  public void set(int index, T item) {
    items.set(index, item);
  }

  public void add(T item) {
    items.add(item);
  }

  public Iterator<T> iterator() {
    return items.iterator();
  }

  /** The items, each an expression. */
  public Expression[] getItems() {
    return items.toArray(new Expression[0]);
  }

  @Override
  public List<? extends Node> getChildren() {
    return java.util.Arrays.asList(getItems());
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    for (T item : items) {
      // Puts ", " before every item but the first: items a and 1 give (a, 1), and an empty list
      // gives ().
      text.append(text.length() > 0 ? ", " : "").append(item);
    }
    return "(" + text + ")";
  }
}
