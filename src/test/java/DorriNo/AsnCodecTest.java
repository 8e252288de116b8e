/*
 * Tests the ASN.1 classes by decoding sample DER, re-encoding it and comparing the bytes.
 * roundTrip also feeds every input in two pieces to show that decoding can stop partway and
 * resume. Other tests check built encodings, the typed items inside sets and sequences, and the
 * codes or messages of decode and encode failures.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;

class AsnCodecTest {

  static byte[] hex(String s) {
    return HexFormat.of().parseHex(s.replace(" ", ""));
  }

  /** Decodes der whole and in two parts split at every offset; each re-encodes to der. */
  static <T extends AsnObject> T roundTrip(Supplier<T> make, byte[] der) {
    T whole = make.get();
    whole.decode(der);
    assertArrayEquals(der, whole.getEncoded());
    for (int split = 0; split < der.length; split++) {
      T parts = make.get();
      // decodeAt on the first split bytes returns the offset where it stopped; split 0 gives it an
      // empty array.
      int offset = parts.decodeAt(Arrays.copyOf(der, split), 0);
      assertFalse(parts.complete, "split " + split);
      // The same object resumes on the full array from that offset and must end exactly at
      // der.length, which shows that partial state is kept between calls.
      assertEquals(der.length, parts.decodeAt(der, offset), "split " + split);
      assertArrayEquals(der, parts.getEncoded(), "split " + split);
    }
    return whole;
  }

  @Test
  void bitStringUnderTag3() {
    assertArrayEquals(hex("03 03 00 AB CD"), new AsnBitString(hex("00 AB CD")).getEncoded());
    roundTrip(AsnBitString::new, hex("03 03 00 AB CD"));
  }

  @Test
  void intFieldIsSigned() {
    assertEquals(-129, roundTrip(IntField::new, hex("02 02 FF 7F")).value);
    IntField f = new IntField();
    f.value = 128;
    assertArrayEquals(hex("02 02 00 80"), f.getEncoded());
  }

  @Test
  void sequenceOfHeaderAndTrailer() {
    roundTrip(AsnSequence::new, hex("30 06 02 01 05 04 01 07"));
  }

  @Test
  void setOfAttributeValuesWithLongFormLength() {
    // 200 content bytes are more than the 127 a short-form DER length can express, so the long
    // form is needed.
    byte[] value = new byte[200];
    value[199] = 9;
    OutputBuffer b = new OutputBuffer();
    b.writePrimitive(value, 4);
    b.write(hex("05 00"));
    b.wrap(49);
    byte[] der = b.toByteArray();
    assertArrayEquals(hex("31 81 CD 04 81 C8"), Arrays.copyOf(der, 6));
    AsnSet set = roundTrip(AsnSet::new, der);
    assertEquals(2, set.elements.size());
    assertArrayEquals(hex("05 00"), set.elements.get(1).getEncoded());
  }

  @Test
  void indefiniteLengthSetReadsItsElements() {
    AsnSet set = new AsnSet();
    // decodeAt consumes all nine bytes and returns 9, leaving the set complete with both elements
    // read.
    assertEquals(9, set.decodeAt(hex("31 80 04 01 07 05 00 00 00"), 0));
    assertTrue(set.complete);
    assertEquals(2, set.elements.size());
  }

  @Test
  void certificateSetOfCertificateAndExtendedCertificate() {
    AsnCertificateSet set = roundTrip(AsnCertificateSet::new, hex("31 0A 30 03 02 01 05 A0 03 04 01 07"));
    ExtendedCertificateOrCertificateParser second = (ExtendedCertificateOrCertificateParser) set.items.get(1);
    assertNotNull(second.extendedCertificate);
    assertArrayEquals(hex("A0 03 04 01 07"), second.getEncoded());
  }

  @Test
  void contentInfos() {
    ContentInfosSequence s = roundTrip(ContentInfosSequence::new, hex("30 0E 30 05 06 03 2A 03 04 30 05 06 03 2A 03 05"));
    assertTrue(s.items.get(1) instanceof ContentInfo);
    // A bare AsnElement is not a ContentInfo, and encoding the sequence then fails with code 222.
    s.items.add(new AsnElement());
    assertEquals(222, assertThrows(ProcessingException.class, s::getEncoded).getCode());
  }

  @Test
  void compositeAndPacket() {
    roundTrip(CompositeSection::new, hex("30 08 02 01 01 04 01 02 05 00"));
    roundTrip(PacketWriter::new, hex("30 06 02 01 01 0C 01 41"));
  }

  @Test
  void errors() {
    ProcessingException e = assertThrows(ProcessingException.class, () -> new AsnBitString().decode(hex("02 01 05")));
    assertTrue(e.getMessage().startsWith("ASN type mismatch"), e.getMessage());
    e = assertThrows(ProcessingException.class, () -> new IntField().decode(hex("1F 02 01 00")));
    assertEquals("Unsupported version.", e.getMessage());
    // Encoding a parser that was never decoded or given a value fails with code 226.
    e = assertThrows(ProcessingException.class, () -> new ExtendedCertificateOrCertificateParser().getEncoded());
    assertEquals(226, e.getCode());
    e = assertThrows(ProcessingException.class, () -> new AsnCertificateSet().decode(hex("31 03 04 01 00")));
    assertEquals(222, e.getCode());
    e = assertThrows(ProcessingException.class, () -> new AsnSequence().decode(hex("30 06 02 01 05")));
    assertEquals(447, e.getCode());
  }

  @Test
  void encodedValueKinds() {
    EncodedValue v = new EncodedValue();
    // setText and setLong replace the value in the same object, and each encoding reflects only
    // the latest one.
    v.setText("A");
    assertArrayEquals(hex("DF 29 09 00 0000000000000041"), v.getEncoded());
    v.setLong(-2);
    assertArrayEquals(hex("DF 29 09 01 FFFFFFFFFFFFFFFE"), v.getEncoded());
  }
}
