/*
 * Typed view over the inherited items list that returns each element cast to IntRange.
 */
package DorriNo;

/**
 * List of IntRange items.
 *
 */
class ChoiceList extends ObjectList {
	/**
	 * @param i position in the list
	 * @return the item stored in the items List at the ith position
	 */
	public IntRange getChoice(int i) {
		return (IntRange) items.get(i);
	}
}
