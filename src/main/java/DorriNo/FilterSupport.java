/*
 * Wraps a single Level fixed at construction; FilterAnalyzer.isOperandAllowed treats any level
 * other than None as support.
 */
package DorriNo;

/**
 * How far the server supports filtering on a column: {@link Level#Ultimate} takes the filter;
 * {@link Level#None} does not.
 */
public class FilterSupport {

  /** The support level. */
  public enum Level {
    None, Ultimate
  }

  private final Level level;

  /** values: how many values of an IN one request may hold (1 here: an IN is sent value by value). */
  public FilterSupport(Level level, int values) {
    this.level = level;
  }

  public Level getLevel() {
    return level;
  }
}
