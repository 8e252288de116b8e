package DorriNo;

/**
 * How the parts of a qualified name are joined.
 */
public class IdentifierSettings {

  public static final IdentifierSettings DEFAULT = new IdentifierSettings(".");

  public final String separator;

  public IdentifierSettings(String separator) {
    this.separator = separator;
  }
}
