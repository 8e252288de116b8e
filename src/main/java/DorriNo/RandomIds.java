/*
 * Returns the hex form of a random UUID's 32-bit hash, which is at most eight characters.
 */
package DorriNo;

import java.util.UUID;

class RandomIds {
   public static String newId() {
      return Integer.toHexString(UUID.randomUUID().hashCode());
   }
}
