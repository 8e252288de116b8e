/*
 * Maps algorithm names to dotted object identifiers and back through one static table, searched
 * linearly in both directions. Matching is exact and case-sensitive. A name or identifier that is
 * not in the table is returned unchanged, so callers can pass either form through.
 */
package DorriNo;

class AlgorithmOids {
   public String name;
   public String oid;
   /**
    * Several names share one identifier, such as RC2, RC2CBC40, RC2CBC64, RC2CBC128 and RC2CBC.
    * The reverse lookup is therefore not one-to-one, and the order of this array decides which
    * name it returns.
    */
   private static final AlgorithmOids[] algorithms = new AlgorithmOids[]{new AlgorithmOids("RC2", "1.2.840.113549.3.2"), new AlgorithmOids("RC2CBC40", "1.2.840.113549.3.2"), new AlgorithmOids("RC2CBC64", "1.2.840.113549.3.2"), new AlgorithmOids("RC2CBC128", "1.2.840.113549.3.2"), new AlgorithmOids("SHA1", "1.3.14.3.2.26"), new AlgorithmOids("MD2", "1.2.840.113549.2.2"), new AlgorithmOids("MD5", "1.2.840.113549.2.5"), new AlgorithmOids("MD2RSA", "1.2.840.113549.1.1.2"), new AlgorithmOids("MD4RSA", "1.2.840.113549.1.1.3"), new AlgorithmOids("MD5RSA", "1.2.840.113549.1.1.4"), new AlgorithmOids("SHA1RSA", "1.2.840.113549.1.1.5"), new AlgorithmOids("RC2CBC", "1.2.840.113549.3.2"), new AlgorithmOids("RC4", "1.2.840.113549.3.4"), new AlgorithmOids("DES", "1.3.14.3.2.7"), new AlgorithmOids("3DES", "1.2.840.113549.3.7"), new AlgorithmOids("DESCBC", "1.3.14.3.2.7"), new AlgorithmOids("3DESCBC", "1.2.840.113549.3.7"), new AlgorithmOids("DES_EDE3_CBC", "1.2.840.113549.3.7"), new AlgorithmOids("AES", "2.16.840.1.101.3.4.1.2"), new AlgorithmOids("AESCBC128", "2.16.840.1.101.3.4.1.2"), new AlgorithmOids("AESCBC192", "2.16.840.1.101.3.4.1.22"), new AlgorithmOids("AESCBC256", "2.16.840.1.101.3.4.1.42"), new AlgorithmOids("AESGCM", "2.16.840.1.101.3.4.1.6"), new AlgorithmOids("AESGCM128", "2.16.840.1.101.3.4.1.6"), new AlgorithmOids("AESGCM192", "2.16.840.1.101.3.4.1.26"), new AlgorithmOids("AESGCM256", "2.16.840.1.101.3.4.1.46"), new AlgorithmOids("SHA256", "2.16.840.1.101.3.4.2.1"), new AlgorithmOids("SHA-256", "2.16.840.1.101.3.4.2.1"), new AlgorithmOids("SHA384", "2.16.840.1.101.3.4.2.2"), new AlgorithmOids("SHA-384", "2.16.840.1.101.3.4.2.2"), new AlgorithmOids("SHA512", "2.16.840.1.101.3.4.2.3"), new AlgorithmOids("SHA-512", "2.16.840.1.101.3.4.2.3"), new AlgorithmOids("SHA224", "2.16.840.1.101.3.4.2.4"), new AlgorithmOids("SHA-224", "2.16.840.1.101.3.4.2.4")};

   public AlgorithmOids(String name, String oid) {
      this.name = name;
      this.oid = oid;
   }

   /**
    * Returns the identifier of the first entry whose name equals the argument. Null, empty or
    * unknown names come back as given. For example, "SHA-256" yields "2.16.840.1.101.3.4.2.1",
    * while "sha256" is returned as is.
    */
   static String oidFor(String name) {
      if (name != null && name.length() > 0) {
         for(int i = 0; i < algorithms.length; ++i) {
            if (name.equals(algorithms[i].name)) {
               return algorithms[i].oid;
            }
         }

         return name;
      } else {
         return name;
      }
   }

   /**
    * Returns the name of the first entry with the given identifier, so "1.2.840.113549.3.7" yields
    * "3DES" rather than "DES_EDE3_CBC". Null, empty or unknown identifiers are returned unchanged.
    */
   static String nameFor(String oid) {
      if (oid != null && oid.length() > 0) {
         for(int i = 0; i < algorithms.length; ++i) {
            if (oid.equals(algorithms[i].oid)) {
               return algorithms[i].name;
            }
         }

         return oid;
      } else {
         return oid;
      }
   }
}
