/*
 * Base that holds items in one ArrayList of Object, shared with subclasses through the protected
 * field.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the typed lists: the items, which subclasses read back with their own type.
 */
class ObjectList {
    protected final List<Object> items = new ArrayList<Object>();
}
