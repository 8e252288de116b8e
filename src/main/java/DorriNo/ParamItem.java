/*
 * Pairs a column name with the ParamNode that supplies its value.
 */
package DorriNo;

/** A statement parameter: the column it is given for and the node that holds its value. */
public class ParamItem {
	private final String name;
	private final ParamNode node;

	public ParamItem(String name, ParamNode node) {
		this.name = name;
		this.node = node;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returned as Object although the field is a ParamNode, so callers cast it.
	 */
	public Object getNode() {
		return node;
	}
}
