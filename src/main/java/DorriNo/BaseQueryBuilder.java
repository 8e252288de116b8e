/*
 * Forms the base of a paging request builder. Reply keys such as the next start index, a list item
 * to expand, a page number or a slicer come in through setters and are forwarded to the subclass's
 * abstract setters. configure then prepares the statement, and the path getters ask the subclass
 * for the first or the next query. The page key and the slicer id are kept here too, because
 * isJsonMode and getCurrentKey depend on them.
 */
package DorriNo;

/**
 * The paging side of a request builder: the next page's key (a start index, or a list item whose
 * children to read with a page number), the slicer column whose value keys the rows, and the paths
 * of the first and the next request.
 */
public abstract class BaseQueryBuilder {
	private String slicerId = "";
	private String pageKey = "";

	public abstract void prepareOperation(QueryStatement statement, OperationType operationType) throws DriverException;

	public abstract String buildSelectQuery() throws DriverException;

	public abstract String buildChildrenQuery() throws DriverException;

	public abstract void setStartIndex(String startIndex);

	public abstract void setPageNumber(String pageNumber);

	public abstract void setListItemId(String listItemId);

	public abstract String getFirstValue();

	public abstract boolean isIdFilterAdded();

	/** The reply's key of the next page: the start index. */
	public void setRowsNext(String rowsNext) {
		setStartIndex(rowsNext);
	}

	/** The list item whose children the next request reads. */
	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
		setListItemId(pageKey);
	}

	/** The page number of the next request. */
	public void setNextToken(String nextToken) {
		setPageNumber(nextToken);
	}

	public void setSlicerId(String slicerId) {
		this.slicerId = slicerId;
	}

	/** Prepares the statement's operation on the table; call it after the paging keys are set. */
	public void configure(TableRef table, SqlStatement target) throws DriverException {
		prepareOperation((QueryStatement) target, OperationType.valueOf(target.getType().name()));
	}

	/** The path of the first request, relative to the base URL. */
	public String getBasePath() throws DriverException {
		return buildSelectQuery();
	}

	/** The path that reads the children of the page key's item. */
	public String getNextKey() throws DriverException {
		return buildChildrenQuery();
	}

	/** The value of the slicer column the query gave, or "" when there is no slicer. */
	public String getCurrentKey() {
		return StringUtil.isEmpty(slicerId) ? "" : getFirstValue();
	}

	/**
	 * True when the reply is one item (the query gave its id), read as the whole document; a page of
	 * the children of a page key's item is not.
	 */
	public boolean isJsonMode() {
		return isIdFilterAdded() && StringUtil.isEmpty(pageKey);
	}
}
