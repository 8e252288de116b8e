package DorriNo;

import java.util.ArrayDeque;

/**
 * A last-in first-out stack of objects.
 */
class ObjectStack<T> extends ArrayDeque<T> {
}
