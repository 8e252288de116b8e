/*
 * Base of the expression tree: every default here describes a node with no name, qualifier, value
 * text or children, and subclasses override what applies. Equality and hashing rest on toString,
 * so a subclass's SQL text is its identity.
 */
package DorriNo;

import java.util.Collections;
import java.util.List;

/**
 * An expression node: column, literal, parameter, function call, list, subquery or condition. Nodes
 * write themselves as SQL text; two nodes of one kind with the same text are equal.
 */
public abstract class Expression extends ExpressionNode implements ListItem {

  private String alias;

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  /** The name of a column or function; null for other nodes. */
  public String getName() {
    return null;
  }

  /** The table that qualifies a column; null for other nodes. */
  public String getQualifier() {
    return null;
  }

  /** Whether a column is bound to its table or a function call to its definition. */
  public boolean isResolved() {
    return false;
  }

  /** The alias when there is one, else the name. */
  public String getDisplayName() {
    return alias != null ? alias : getName();
  }

  /** The value this node stands for: a literal is its own value, an IN predicate its value side. */
  public Expression getValue() {
    return this;
  }

  /** The text of a literal's value; def for NULL and for other nodes. */
  public String getString(String def) {
    return def;
  }

  /** The nodes directly under this one, in the order they are written. */
  public List<? extends Node> getChildren() {
    return Collections.emptyList();
  }

  @Override
  public boolean equals(Object other) {
    // A node of another class that writes the same text is not equal to this one.
    return other != null && other.getClass() == getClass() && other.toString().equals(toString());
  }

  @Override
  public int hashCode() {
    // Hashes the same text that equals compares, which keeps the two consistent in hash maps such
    // as FilterAnalyzer's.
    return toString().hashCode();
  }

  /** Writes an identifier bare when it is a plain word, else in brackets. */
  static String quote(String identifier) {
    // Examples: "Name" and "*" stay bare, and "my col" becomes [my col]. "1st" is bracketed
    // because it starts with a digit. "a]b" becomes [a]]b], where the doubled bracket keeps it
    // from ending the name early.
    if (identifier.equals("*") || identifier.matches("[A-Za-z_][A-Za-z0-9_]*")) {
      return identifier;
    }
    return "[" + identifier.replace("]", "]]") + "]";
  }

  /** The value of this node over the reader's current row. */
  public Object evaluate(ExecutionContext context, DataReader row) throws Exception {
    // Nodes that cannot be evaluated keep this default and fail with a ProcessingException that
    // names their text.
    throw new ProcessingException("The expression " + this + " cannot be evaluated.");
  }

  /** The type of this node's value. */
  public DataTypeInfo getDataType(ExecutionContext context) throws Exception {
    throw new ProcessingException("The type of the expression " + this + " is unknown.");
  }
}
