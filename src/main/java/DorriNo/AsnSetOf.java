/*
 * Represents a homogeneous ASN collection whose children default to plain AsnElement objects, each
 * kept as its tag and raw bytes.
 */
package DorriNo;

import java.util.List;

/**
 * SEQUENCE OF or SET OF: its items are its elements; subclasses make them in createElement or
 * createItem.
 */
class AsnSetOf extends AsnConstructed {
  /**
   * This is the same list object as elements, so children added while decoding show up in items
   * too.
   */
  List<AsnObject> items = elements;

  @Override
  protected AsnObject createElement() {
    return createItem();
  }

  protected AsnObject createItem() {
    return new AsnElement();
  }
}
