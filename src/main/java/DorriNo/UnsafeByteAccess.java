/*
 * Implements ByteAccess by passing address copies and long reads straight to TextUtil's static
 * methods.
 */
package DorriNo;

class UnsafeByteAccess extends ByteAccess {

  @Override
  public void copyMemory(long address, byte[] arrayTo, int offsetTo, int length) {
      TextUtil.copyMemory(address, arrayTo, offsetTo, length);
  }

  @Override
  public long readLong(byte[] arrayFrom, int offsetFrom, int length) {
      return TextUtil.readLong(arrayFrom, offsetFrom, length);
  }

}
