/*
 * Encodes a set of certificate elements by encoding each item into a scratch buffer and appending
 * that buffer, wrapped once in the set tag, to the output; decoding creates one parser per
 * element.
 */
package DorriNo;

class AsnCertificateSet extends AsnSetOf {

  public AsnCertificateSet() {
    tag=49;
  }

  @Override
  public void encodeTo(OutputBuffer out) throws ProcessingException {
    OutputBuffer b=new OutputBuffer();

    for(int i=0; i<items.size(); i++) {
      if(!(items.get(i) instanceof AsnObject))
        throw new ProcessingException(222, "Type validation error in ExtendedCertificatesAndCertificates.");
      ExtendedCertificateOrCertificateParser p=(ExtendedCertificateOrCertificateParser)items.get(i);
      p.encodeTo(b);
    }
    // Wrapping after the loop puts a single header around all the items' encodings together.
    b.wrap(tag);
    out.append(b.toBlock());
  }

  @Override
  protected AsnObject createElement() {
    return new ExtendedCertificateOrCertificateParser();
  }
}
