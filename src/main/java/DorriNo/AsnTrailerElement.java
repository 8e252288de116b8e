package DorriNo;

/** The second element of an AsnSequence, kept as its tag and raw contents. */
class AsnTrailerElement extends AsnElement {
}
