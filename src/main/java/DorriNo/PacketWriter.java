/*
 * Encodes and decodes an ASN.1 SEQUENCE, tag 48, whose content is a header followed by a body.
 */
package DorriNo;

class PacketWriter extends AsnObject {
   HeaderCodec headerCodec = new HeaderCodec();
   BodyCodec bodyCodec = new BodyCodec();

   public PacketWriter() {
      this.tag = 48;
   }

   @Override
   public void encodeTo(OutputBuffer out) throws ProcessingException {
      // Both parts are encoded into a scratch buffer first, so the tag can wrap the whole content
      // before it is written out.
      OutputBuffer content = new OutputBuffer();
      this.headerCodec.encodeTo(content);
      this.bodyCodec.encodeTo(content);
      content.wrap(this.tag);
      out.write(content.toByteArray());
   }

   @Override
   protected int decodeContent(byte[] data, int offset) {
      // Decoding stops at the first part that fails and returns the position reached. The
      // end-of-contents check runs only after both parts have decoded.
      int position = this.headerCodec.decode(data, offset);
      if (!this.headerCodec.decoded) {
         return position;
      } else {
         position = this.bodyCodec.decode(data, position);
         if (!this.bodyCodec.decoded) {
            return position;
         } else {
            return this.decodeEndOfContents(data, position);
         }
      }
   }
}
