package DorriNo;

/** The body section of a composite, kept as its tag and raw contents. */
class BodyCodec extends AsnElement {
}
