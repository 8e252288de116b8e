/*
 * Wraps a statement step around a result object. Stepping forward and releasing the result both
 * act on the wrapped field.
 */
package DorriNo;

/**
 * A step of a statement's run over the result it wraps: execute moves the wrapped query result to
 * its next row, release lets it go. The execution context it runs in is not kept.
 */
abstract class BaseStep {
  protected Object wrapped;

  protected BaseStep(ExecutionContext context) {
  }

  /**
   * Returns false whenever the wrapped object is not a QueryResult, which includes after release.
   */
  public boolean execute() throws Exception {
    return wrapped instanceof QueryResult && ((QueryResult) wrapped).next();
  }

  public void release() throws Exception {
    wrapped = null;
  }
}
