/*
 * Keeps a running Adler-32 checksum: update folds each byte into two sums modulo 65521, and
 * getValue or toBytes read the combined value without resetting it.
 */
package DorriNo;

public class Adler32Checksum implements ChecksumAlgorithm {

	int modulus = 65521;

	int sum1 = 1;

	int sum2 = 0;

	@Override
	public void update(byte[] data, int start, int length) {

		for (int i = start; i < start + length; i++) {
			sum1 = (sum1 + (data[i] & 0xff)) % modulus;
			sum2 = (sum2 + sum1) % modulus;
		}

	}

	@Override
	public long getValue() {

		return ((long) sum2 << 16) + sum1;

	}

	public byte[] toBytes() {

		long cs = getValue();
		byte[] bytes = new byte[4];
		// Writes the value big-endian, so byte 0 holds bits 24 to 31.
		for (int i = 0; i < bytes.length; ++i)
			bytes[i] = (byte) ((cs >> (24 - 8 * i)) & 0xff);
		return bytes;

	}

}
