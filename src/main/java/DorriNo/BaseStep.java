package DorriNo;

/**
 * A step of a statement's run over the result it wraps, in an execution context: execute moves the
 * wrapped result (a query result or another step) to its next row, release lets it go.
 */
abstract class BaseStep {
  protected final ExecutionContext context;
  protected Object wrapped;

  protected BaseStep(ExecutionContext context) {
    this.context = context;
  }

  public boolean execute() throws Exception {
    if (wrapped instanceof BaseStep) {
      return ((BaseStep) wrapped).execute();
    }
    return wrapped instanceof QueryResult && ((QueryResult) wrapped).next();
  }

  public void release() throws Exception {
    if (wrapped instanceof BaseStep) {
      ((BaseStep) wrapped).release();
    }
    wrapped = null;
  }
}
