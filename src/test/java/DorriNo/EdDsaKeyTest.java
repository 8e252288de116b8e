/*
 * Checks that EdDsaPublicKey and EdDsaPrivateKey encode Ed25519 keys byte for byte as the JDK
 * does, and that AlgorithmOids maps names and OIDs both ways. The raw keys are the last 32 bytes
 * of the JDK's X.509 and PKCS#8 encodings.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.EdECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class EdDsaKeyTest {

  static byte[] tail(byte[] b, int n) {
    return Arrays.copyOfRange(b, b.length - n, b.length);
  }

  @Test
  void keysEncodeAsTheJdkReadsThem() throws Exception {
    KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
    byte[] x509 = pair.getPublic().getEncoded();
    byte[] pub = tail(x509, 32);
    assertArrayEquals(x509, new EdDsaPublicKey(pub, EdCurve.ED25519).getEncoded());
    // hashCode must depend on the key bytes, not on which array holds them.
    assertEquals(new EdDsaPublicKey(pub, EdCurve.ED25519).hashCode(), new EdDsaPublicKey(pub.clone(), EdCurve.ED25519).hashCode());

    byte[] pkcs8 = pair.getPrivate().getEncoded();
    byte[] priv = tail(pkcs8, 32);
    assertArrayEquals(pkcs8, new EdDsaPrivateKey(priv, null, "Ed25519", EdCurve.ED25519).getEncoded());
    // With the public key included the encoding differs from the JDK's, so it is checked by
    // parsing it through the JDK and comparing the private bytes.
    byte[] withPublic = new EdDsaPrivateKey(priv, pub, "Ed25519", EdCurve.ED25519).getEncoded();
    EdECPrivateKey read = (EdECPrivateKey) KeyFactory.getInstance("Ed25519")
        .generatePrivate(new PKCS8EncodedKeySpec(withPublic));
    assertArrayEquals(priv, read.getBytes().orElseThrow());
  }

  @Test
  void algorithmOidsMapBothWays() {
    assertEquals("2.16.840.1.101.3.4.2.1", AlgorithmOids.oidFor("SHA-256"));
    assertEquals("SHA256", AlgorithmOids.nameFor("2.16.840.1.101.3.4.2.1"));
    assertEquals("RC2", AlgorithmOids.nameFor("1.2.840.113549.3.2"));
    // An unknown OID comes back unchanged. Name lookup is case-sensitive: "sha-256" finds nothing
    // and is returned as given.
    assertEquals("1.9.9", AlgorithmOids.nameFor("1.9.9"));
    assertEquals("sha-256", AlgorithmOids.oidFor("sha-256"));
    assertEquals("1.2.840.113549.3.7", AlgorithmOids.oidFor("3DESCBC"));
  }
}
