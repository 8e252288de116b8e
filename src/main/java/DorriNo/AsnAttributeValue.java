package DorriNo;

/** An attribute value of a SET, kept as its tag and raw contents. */
class AsnAttributeValue extends AsnElement {
}
