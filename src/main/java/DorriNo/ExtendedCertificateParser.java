/*
 * Only sets the tag in its constructor; everything else comes from AsnElement.
 */
package DorriNo;

/** An ExtendedCertificate ([0] IMPLICIT), kept as its tag and raw contents. */
class ExtendedCertificateParser extends AsnElement {
  ExtendedCertificateParser() {
    tag = 160;
  }
}
