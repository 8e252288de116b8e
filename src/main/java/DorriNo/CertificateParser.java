/*
 * Presets the inherited element tag, so every new instance starts as a certificate element.
 */
package DorriNo;

/** An X.509 Certificate (SEQUENCE), kept as its tag and raw contents. */
class CertificateParser extends AsnElement {
  CertificateParser() {
    tag = 48;
  }
}
