/*
 * The constructor sets only the tag field inherited from AsnElement.
 */
package DorriNo;

/** A ContentInfo (SEQUENCE), kept as its tag and raw contents. */
class ContentInfo extends AsnElement {
  ContentInfo() {
    tag = 48;
  }
}
