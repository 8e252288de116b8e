/*
 * Builds log category names by putting "DorriNo." before a component's name, through the one
 * shared INSTANCE; get("Sql") gives "DorriNo.Sql".
 */
package DorriNo;

/**
 * The log categories of the driver's components: a component's category is its name under the
 * driver's.
 */
final class LogCategories {
  static final LogCategories INSTANCE = new LogCategories();

  private LogCategories() {
  }

  String get(String component) {
    return "DorriNo." + component;
  }
}
