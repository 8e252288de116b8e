package DorriNo;

/** The first element of an AsnSequence, kept as its tag and raw contents. */
class AsnHeaderElement extends AsnElement {
}
