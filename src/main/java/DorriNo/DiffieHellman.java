/*
 * Performs Diffie-Hellman key generation and key agreement through the BCFIPS provider, which the
 * static block registers if it is absent. Keys are passed around as BigInteger values, not key
 * objects. generateKeyPair returns the private and public values, and computeSecret rebuilds both
 * keys from those values plus the shared prime and generator before agreeing on the secret.
 */
package DorriNo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DiffieHellman {
   static {
      // Registering only when the provider is missing avoids adding a second BCFIPS instance if
      // one is already installed.
      if (java.security.Security.getProvider("BCFIPS") == null) {
         java.security.Security.addProvider(new org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider());
      }
   }

   // returns the private value x followed by the public value y
   public static BigInteger[] generateKeyPair(BigInteger generator, BigInteger prime, int bits) throws CryptoException {
      try {
         // The private value length passed here is bits / 8, so bits = 2048 gives 256.
         DHParameterSpec spec = new DHParameterSpec(prime, generator, bits / 8);
         KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance("DH", "BCFIPS");
         keyGenerator.initialize(spec, SecureRandom.getInstance("DEFAULT", "BCFIPS"));
         KeyPair pair = keyGenerator.generateKeyPair();
         return new BigInteger[]{((DHPrivateKey)pair.getPrivate()).getX(), ((DHPublicKey)pair.getPublic()).getY()};
      } catch (Exception e) {
         // Any provider, parameter or key failure becomes a CryptoException that carries only the
         // message text. The original exception is not attached.
         throw new CryptoException(e.getMessage());
      }
   }

   public static byte[] computeSecret(BigInteger publicValue, BigInteger privateValue, BigInteger prime, BigInteger generator) throws CryptoException {
      try {
         DHPublicKeySpec publicSpec = new DHPublicKeySpec(publicValue, prime, generator);
         DHPrivateKeySpec privateSpec = new DHPrivateKeySpec(privateValue, prime, generator);
         KeyFactory factory = KeyFactory.getInstance("DH", "BCFIPS");
         PublicKey publicKey = factory.generatePublic(publicSpec);
         PrivateKey privateKey = factory.generatePrivate(privateSpec);
         KeyAgreement agreement = KeyAgreement.getInstance("DH", "BCFIPS");
         // A single phase with lastPhase set to true completes a two-party agreement, and
         // generateSecret returns the shared secret as raw bytes.
         agreement.init(privateKey);
         agreement.doPhase(publicKey, true);
         return agreement.generateSecret();
      } catch (Exception e) {
         throw new CryptoException(e.getMessage());
      }
   }
}
