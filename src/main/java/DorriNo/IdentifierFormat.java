package DorriNo;

/**
 * How a dialect writes an identifier: a pattern with %s for the name (for example "\"%s\""). The
 * parameter marker and the flags are the dialect's identifier options, which this format does not
 * read.
 */
public class IdentifierFormat {

  private final String pattern;

  public IdentifierFormat(String pattern, String parameterMarker, boolean... options) {
    this.pattern = pattern;
  }

  public String format(String identifier) {
    return String.format(pattern, identifier);
  }
}
