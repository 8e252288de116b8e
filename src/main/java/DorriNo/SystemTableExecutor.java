/*
 * Lists a system table's rows from the session's metadata and narrows them by the query. A caller
 * sets the select, catalog and schema, then calls prepare, which reads the WHERE's TABLE_NAME
 * equality into tableName so subclasses can narrow their lookup. execute then wraps the rows from
 * readRows with the layout's names. select filters and projects rows, and getSelectedColumns names
 * the same columns; both take a display name or the expression's text and expand "*" to the
 * layout, so the two stay in step.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * A system table the driver answers from its own metadata: the table's layout, the rows it makes,
 * and the select's WHERE (decided by {@link CriteriaEvaluator}), select list and LIMIT applied to
 * them. Without a select every row and column is kept.
 */
abstract class SystemTableExecutor {
	/**
	 * The table's layout, fixed at construction; its names set which values each row keeps.
	 */
	protected final ColumnMetaData[] columns;
	protected SelectStatement select;
	protected String catalog;
	protected String schema;
	protected QueryLogger logger;
	/**
	 * Set by prepare; null until then, or when the WHERE has no TABLE_NAME equality.
	 */
	protected String tableName;

	protected SystemTableExecutor(ColumnMetaData[] columns) {
		this.columns = columns;
	}

	public void setSelect(SelectStatement select) {
		this.select = select;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setLogger(QueryLogger logger) {
		this.logger = logger;
	}

	/** The executors that log under the session's name keep it; the others need it not. */
	public void setSessionName(String sessionName) {
	}

	/** Reads from the select what narrows the lookup: the WHERE's TABLE_NAME equality. */
	public void prepare() throws Exception {
		// Must run after setSelect: with no select yet, getFilter gives null and nothing is
		// narrowed.
		tableName = getFilter("TABLE_NAME");
	}

	/** The table's rows, before the select applies. */
	protected List<RecordReader> readRows() throws Exception {
		return new ArrayList<RecordReader>();
	}

	public ResultData execute() throws Exception {
		// The names come from the layout's columns, not from the select list.
		return new ListRowSet(this, readRows(), namesOf(columns));
	}

	/** A row of names and values given in turns. */
	static RecordReader row(String... namesAndValues) {
		RecordReader row = new RecordReader();
		// Names sit at even indexes with their values after them: row("A", "1", "B", "2") gives
		// A=1 and B=2. An odd count ends with an ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	/** The names of the session's databases, only the one the query's catalog or schema names if it does. */
	protected List<String> getDatabases(SchemaAccessor session) throws Exception {
		List<String> names = new ArrayList<String>();
		for (CatalogInfo database : session.listDatabases()) {
			// Catalog and schema are both matched against the database name, case aside: catalog
			// "sales" keeps only a database named sales in any case, and a catalog and schema that
			// differ keep none.
			if ((catalog == null || catalog.equalsIgnoreCase(database.getName()))
					&& (schema == null || schema.equalsIgnoreCase(database.getName()))) {
				names.add(database.getName());
			}
		}
		return names;
	}

	static String[] namesOf(ColumnMetaData[] columns) {
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			names[i] = columns[i].getName();
		}
		return names;
	}

	/** The value that an equality in the AND chain of the WHERE gives the column, or null. */
	protected String getFilter(String column) {
		return select == null ? null : getFilter(select.getCriteria(), column);
	}

	private static String getFilter(Expression criteria, String column) {
		// Only AND is searched through, left side first, so the leftmost match wins, and under OR
		// nothing is found. E.g. TABLE_SCHEMA = 'db' AND TABLE_NAME = 't' gives "t" for
		// TABLE_NAME.
		if (criteria instanceof BinaryCriteria && ((BinaryCriteria) criteria).getOperator() == LogicalOperator.And) {
			String value = getFilter(((BinaryCriteria) criteria).getLeft(), column);
			return value != null ? value : getFilter(((BinaryCriteria) criteria).getRight(), column);
		}
		// Only column = literal counts; another column or an expression on the right gives null.
		if (criteria instanceof ComparisonCriteria
				&& ((ComparisonCriteria) criteria).getOperator() == ComparisonOperator.EQUAL
				&& column.equalsIgnoreCase(((ComparisonCriteria) criteria).getColumnName())
				&& ((ComparisonCriteria) criteria).getRight() instanceof LiteralExpression) {
			return ((ComparisonCriteria) criteria).getRight().getString(null);
		}
		return null;
	}

	/** The names of the select list over the layout: "*" gives every column. */
	String[] getSelectedColumns(String[] layout) {
		if (select == null) {
			return layout;
		}
		List<String> names = new ArrayList<String>();
		for (Expression column : select.getColumns()) {
			if ("*".equals(column.getName())) {
				names.addAll(java.util.Arrays.asList(layout));
			} else {
				names.add(column.getDisplayName() != null ? column.getDisplayName() : column.toString());
			}
		}
		return names.toArray(new String[0]);
	}

	/** The rows the WHERE accepts, up to the LIMIT, each with the select list's values. */
	List<RecordReader> select(List<RecordReader> records, String[] layout) throws Exception {
		// Any subquery in the WHERE fails with a DriverException.
		CriteriaEvaluator evaluator = new CriteriaEvaluator(subquery -> {
			throw new DriverException("INFORMATION_SCHEMA", "A system query cannot run a subquery.");
		});
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (RecordReader record : records) {
			RecordReader row = new RecordReader();
			for (String name : layout) {
				// Each record is cut down to the layout's names before the WHERE sees it.
				row.put(name, record.get(name));
			}
			if (select == null) {
				rows.add(row);
				continue;
			}
			// The limit is checked before the next record is tested. LIMIT 2 stops once two rows
			// are kept, LIMIT 0 keeps none, and a negative limit means no limit.
			if (select.getLimit() >= 0 && rows.size() >= select.getLimit()) {
				break;
			}
			if (evaluator.matches(select.getCriteria(), row)) {
				RecordReader selected = new RecordReader();
				for (Expression column : select.getColumns()) {
					if ("*".equals(column.getName())) {
						for (String name : layout) {
							selected.put(name, row.get(name));
						}
					} else {
						// A column reference reads the row; any other expression is evaluated
						// without a row, so only constants give a value.
						Object value = column instanceof ColumnReference ? row.get(column.getName()) : column.evaluate(null, null);
						selected.put(column.getDisplayName() != null ? column.getDisplayName() : column.toString(),
								value == null ? null : value.toString());
					}
				}
				rows.add(selected);
			}
		}
		return rows;
	}
}
