/*
 * Holds one tag-length-value element and decodes it in steps from a byte array: decodeAt reads the
 * header through decodeHeader, checks the tag, then takes contents through decodeContent and
 * decodeEndOfContents. The lengthKnown and complete flags record progress, so a later call with
 * more input resumes where the last stopped. Encoding writes the contents as a primitive under the
 * current tag. decode expects the whole element in one array and fails if it is not completed.
 */
package DorriNo;

/**
 * Base class for ASN objects.
 */
class AsnObject {

  int tag=5;
  byte[] contents=new byte[0];
  boolean validateTag=true;

  boolean definite=true;
  int headerLength=0;
  int tagByte=0;
  int contentLength=0;
  boolean indefiniteLength=false;
  /**
   * Set once the full header has been read; while false, decodeAt reads the header again from the
   * given offset.
   */
  boolean lengthKnown=false;
  boolean complete=false;
  private int startOffset=0, endOffset=0;

  public void setTag(int tag) {
    this.tag=tag;
  }

  public void setValidateTag(boolean validate) {
    validateTag=validate;
  }


  public void setDefinite(boolean definite) {
    this.definite=definite;
  }

  public boolean isDefinite() {
    return definite;
  }

  public void encodeTo(OutputBuffer out) throws ProcessingException {
    out.writePrimitive(contents, tag);
  }

  public void decode(byte[] input) throws ProcessingException {
    decodeAt(input, 0);
    if(!complete) throw new ProcessingException(447, "No more data.");
  }

  public int decodeAt(byte[] input, int offset) throws ProcessingException {
    // A finished element consumes nothing, so repeated calls return the offset unchanged.
    if(complete) return offset;
    if(!lengthKnown) {
      startOffset=offset;
      offset=decodeHeader(input, offset);
      // The header is not fully present yet; the caller can retry with more input.
      if(!lengthKnown) {
        return offset;
      }
      // A definite zero length has no contents, so the element completes here without a tag check
      // or onDecoded.
      if(!indefiniteLength&&contentLength==0) {
        complete=true;
        return offset;
      }
      if (validateTag) checkTagMatch();
    }
    int result = decodeContent(input, offset);
    // onDecoded runs only in the call that finishes the contents.
    if(complete) onDecoded();
    return result;
  }

  protected int decodeContent(byte[] input, int offset) {
    if(indefiniteLength) throw new ProcessingException(702, "Not implemented.");
    // Contents are taken only when all contentLength bytes are present; otherwise nothing is
    // consumed.
    if(!lengthKnown||offset+contentLength>input.length) return offset;
    contents=TextUtil.copy(input, offset, contentLength);
    offset=offset+contentLength;
    complete=true;
    return decodeEndOfContents(input, offset);
  }

  protected void onDecoded() {
  }

  // Reads the tag and length bytes; on too little input the offset is left where the header starts.
  public int decodeHeader(byte[] input, int offset) {
    int remaining=input.length-offset;
    byte lengthBytes;
    int l;
    // With fewer than two bytes left, nothing is read and the offset is returned unchanged.
    if(remaining<2) return offset;
    tagByte=readByte(input, offset++);
    int headerBytes=1;
    // Tags whose low five bits are all set are rejected.
    if((tagByte&31)==31) throw new ProcessingException(305, "Unsupported version.");
    l=readByte(input, offset++);
    headerBytes++;
    // A tag byte and a length byte that are zero apart from bit 0x20, such as 00 00, complete the
    // element right after these two bytes.
    complete=(tagByte&(~0x20))==0&&(l&(~0x20))==0;
    if(complete) return offset;
    // With the high bit set, the low seven bits count the length bytes that follow, and a count of
    // zero means indefinite length. Example: 82 01 00 gives two length bytes, contentLength 256
    // and headerLength 4; a short-form byte 05 gives contentLength 5.
    if((l&128)>0) {
      lengthBytes=(byte)(l&(~128));
      indefiniteLength=lengthBytes==0;
      if(indefiniteLength) {
        lengthKnown=true;
        return offset;
      }
      if(lengthBytes>4) throw new ProcessingException(446, "Error decoding.");
      contentLength=0;
      // Length bytes not all present: step back over the two header bytes so a retry rereads the
      // whole header, with lengthKnown still false.
      if(offset+lengthBytes>input.length) {
        offset-=2;
        return offset;
      }
      for(int idx=0; idx<lengthBytes; idx++) {
        contentLength=(contentLength<<8)|readByte(input, offset++);
        headerBytes++;
      }
    } else {
      contentLength=l;
    }
    lengthKnown=true;
    headerLength=headerBytes;
    return offset;
  }

  protected int readByte(byte[] input, int offset) {
    return input[offset]&0xff;
  }

  public byte[] getEncoded() {
    return encodeToObject().contents;
  }

  public EncodedBlock encodeToObject() throws ProcessingException {
    OutputBuffer b=new OutputBuffer();
    encodeTo(b);
    return b.toBlock();
  }

  protected void checkTagMatch() throws ProcessingException {
    // Bit 0x20 is ignored on both sides, so expected tag 0x30 matches a read tag byte of 0x10.
    if((tagByte&~0x20)!=(tag&~0x20))
      throw new ProcessingException(222, "ASN type mismatch. Expected: "+tag+" Found: "+tagByte);
  }

  public void adoptTag() {
    tag=tagByte;
  }

  public int decodeEndOfContents(byte[] input, int offset) {
    // Indefinite lengths must end in two zero bytes, which are consumed; with fewer than two bytes
    // left, the offset comes back unchanged.
    if(indefiniteLength) {
      if(offset+1>=input.length) return offset;
      if(readByte(input, offset)!=0||readByte(input, offset+1)!=0) throw new ProcessingException(446, "Error decoding.");
      offset+=2;
    }
    complete=true;
    endOffset=offset;
    return offset;
  }

  public boolean hasMoreData(byte[] input, int offset) {
    if(indefiniteLength) {
      // Indefinite: data remains until a 00 00 pair starts at offset. Definite: example start 10,
      // header 2, length 5 gives more data while offset is below 17.
      return offset+1<input.length&&((input[offset]&0xff)!=0||(input[offset+1]&0xff)!=0);
    }
    return offset<startOffset+headerLength+contentLength;
  }
}
