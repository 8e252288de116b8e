/*
 * An immutable call node. The two public constructors leave the schema null and differ only in
 * whether resolved is passed in or taken as true. Its text, and so its equality, is built from the
 * schema, the display name and the arguments.
 */
package DorriNo;

import java.util.List;

/**
 * A function call: name(arguments), optionally under a schema (UDF.name(...)). The name is upper
 * case; the display name is the name as written. A call is resolved once qualified.
 */
public class FunctionCall extends Expression {

  private final String schemaName;
  private final String name;
  private final String displayName;
  private final ExpressionList<Node> arguments;
  private final boolean resolved;
  private final NodeList<OptionNode> options;

  public FunctionCall(String name, String displayName, ExpressionList<Node> arguments,
      NodeList<OptionNode> options) {
    // This form always marks the call resolved.
    this(null, name, displayName, arguments, true, options);
  }

  public FunctionCall(String name, String displayName, ExpressionList<Node> arguments,
      boolean resolved, NodeList<OptionNode> options) {
    this(null, name, displayName, arguments, resolved, options);
  }

  FunctionCall(String schemaName, String name, String displayName, ExpressionList<Node> arguments,
      boolean resolved, NodeList<OptionNode> options) {
    this.schemaName = schemaName;
    this.name = name;
    this.displayName = displayName;
    this.arguments = arguments;
    this.resolved = resolved;
    this.options = options;
  }

  public String getSchemaName() {
    return schemaName;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  public ExpressionList<Node> getArguments() {
    return arguments;
  }

  @Override
  public boolean isResolved() {
    return resolved;
  }

  public NodeList<OptionNode> getOptions() {
    return options;
  }

  @Override
  public List<? extends Node> getChildren() {
    // The children are the argument items only; options are not walked.
    return arguments.getChildren();
  }

  @Override
  public String toString() {
    // Schema UDF, display name "my fn" and arguments (a, 1) give UDF.[my fn](a, 1). Options are
    // not written, so two calls that differ only in options are equal.
    return (schemaName == null ? "" : quote(schemaName) + ".") + quote(displayName) + arguments;
  }
}
