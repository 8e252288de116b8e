/*
 * Keeps running totals of usage counts per connection and event kind, with both methods
 * synchronized on the reporter.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the driver's usage events per connection and kind (3: rows and values read).
 */
class TelemetryReporter {
  private final Map<ConnectionSettings, Map<Integer, Integer>> counts = new HashMap<ConnectionSettings, Map<Integer, Integer>>();

  synchronized void record(ConnectionSettings connection, int kind, int count) {
    // Counts add up: record(c, 3, 5) then record(c, 3, 2) gives getCount(c, 3) = 7.
    counts.computeIfAbsent(connection, c -> new HashMap<Integer, Integer>()).merge(kind, count, Integer::sum);
  }

  synchronized int getCount(ConnectionSettings connection, int kind) {
    Map<Integer, Integer> kinds = counts.get(connection);
    // An unknown connection or kind gives 0.
    return kinds == null ? 0 : kinds.getOrDefault(kind, 0);
  }
}
