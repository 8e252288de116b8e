/*
 * Holds one byte array produced by an encoder; the field is mutable and is assigned as given.
 */
package DorriNo;

/**
 * Bytes an encoder produced.
 */
class EncodedBlock {
  byte[] contents;

  EncodedBlock(byte[] contents) {
    this.contents = contents;
  }
}
