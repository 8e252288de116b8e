package DorriNo;

/**
 * Encoded value holding either text (kind 0) or a number (kind 1).
 */
class EncodedValue extends EncodedField {

  public EncodedValue() {
    // Tag 16+25=41 goes through encodeTag.
    setTag(encodeTag(16L+25L));
    setFlags(192);
  }

  public void setText(String text) {
    setValue(encodeText(text), 0);
  }

  /**
   * Kind 1 marks the value as a number, and kind 0 (setText) as text.
   */
  public void setLong(long value) {
    setValue(encodeLong(value), 1);
  }
}
