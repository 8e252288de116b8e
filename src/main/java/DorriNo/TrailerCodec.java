package DorriNo;

/** The trailer section of a composite, kept as its tag and raw contents. */
class TrailerCodec extends AsnElement {
}
