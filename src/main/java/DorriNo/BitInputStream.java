/*
 * Serves bytes from a bit buffer as an InputStream, reading eight bits per byte and asking the
 * refiller for more bits whenever the buffer is empty.
 */
package DorriNo;

import java.io.IOException;
import java.io.InputStream;

class BitInputStream extends InputStream {
  private BitBuffer bits=null;
  private BitSource refiller=null;

  public BitInputStream(BitBuffer bits, BitSource refiller) {
    this.bits=bits;
    this.refiller=refiller;
  }

  @Override
  public int read() throws IOException {
    if(bits.isEmpty()) refiller.refill();
    return bits.readBits(8);
  }
}
