package DorriNo;

/** The header section of a composite, kept as its tag and raw contents. */
class HeaderCodec extends AsnElement {
}
