package DorriNo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The log categories of the driver's components, one shared category name per component.
 */
final class LogCategories {
  static final LogCategories INSTANCE = new LogCategories();

  private final ConcurrentHashMap<String, String> categories = new ConcurrentHashMap<String, String>();

  private LogCategories() {
  }

  String get(String component) {
    return categories.computeIfAbsent(component, c -> "DorriNo." + c);
  }
}
