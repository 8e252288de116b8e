/*
 * Decodes a constructed ASN value as a list of child objects. Each child is made by createElement
 * and decoded in turn until the data runs out. A partly read child is kept between calls, so
 * decoding can resume when more input arrives.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * A constructed ASN object whose contents are a run of elements, each made by createElement.
 */
abstract class AsnConstructed extends AsnElement {
  List<AsnObject> elements = new ArrayList<>();
  private AsnObject current;

  /**
   * Unlike AsnElement, a constructed value has its tag checked while decoding.
   */
  AsnConstructed() {
    validateTag = true;
  }

  /**
   * The loop ends only when no child is pending and no data is left. After that, the
   * end-of-contents marker is read.
   */
  @Override
  protected int decodeContent(byte[] input, int offset) {
    // An element cut short by the input stays current until a later call completes it.
    while (current != null || hasMoreData(input, offset)) {
      if (current == null) current = createElement();
      offset = current.decodeAt(input, offset);
      if (!current.complete) return offset;
      elements.add(current);
      current = null;
    }
    return decodeEndOfContents(input, offset);
  }

  protected abstract AsnObject createElement();
}
