/*
 * Names the clause a visitor is in; Where is the same constant as CRITERIA, so Where == CRITERIA
 * holds.
 */
package DorriNo;

/**
 * The clause of a statement a visitor is in. {@link #Where} is the WHERE clause under the name the
 * filter analysis uses.
 */
public enum ClauseType {
  SELECT, CRITERIA;

  public static final ClauseType Where = CRITERIA;
}
