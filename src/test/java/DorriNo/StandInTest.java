/*
 * Starts the Concur API stub before a test class's tests and stops it after them, so each subclass
 * runs against a fresh stub. The static field is shared by all subclasses, which works because
 * each class's @BeforeAll replaces it before its tests read it.
 */
package DorriNo;

import concur.ConcurApiStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** The base of the test classes that run against the Concur API stand-in, started once per class. */
abstract class StandInTest {
  static ConcurApiStub stub;

  @BeforeAll
  static void start() throws Exception {
    stub = ConcurApiStub.start(0);
  }

  @AfterAll
  static void stop() {
    stub.stop();
  }
}
