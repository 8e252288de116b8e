package DorriNo;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Turns WHERE equality comparisons and path parameters into URL filters. Filters are kept in the
 * order they are added, and later steps check this list for names that are already present.
 */
public class ConcurQueryBuilder extends BaseQueryBuilder {
	private ArrayList<QueryParam> filters = new ArrayList<QueryParam>();
	private ValueMap schema = null;
	private String tableName = "";
	private boolean idFilterAdded = false;
	private String operation = "";
	private String userIdField = "";
	private String userId = "";
	private String itemId = "";
	private String userIdInput = "";
	private String firstValue = "";
	private String startIndex = "";
	private String pageNumber = "";
	private String listItemId = "";

	public String getUserId() {
		return userId;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setUserIdField(String userIdField) {
		this.userIdField = userIdField;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setUserIdInput(String userIdInput) {
		this.userIdInput = userIdInput;
	}

	public boolean isIdFilterAdded() {
		return idFilterAdded;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setListItemId(String listItemId) {
		this.listItemId = listItemId;
	}

	public String getFirstValue() {
		return firstValue;
	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public void setSchema(ValueMap schema) {
		this.schema = schema;
	}

	/**
	 * Only SELECT adds the login filter and the required parameters, and it must receive a
	 * SelectStatement. INSERT adds no filters. Any other operation type leaves the operation name
	 * unchanged.
	 */
	public void prepareOperation(QueryStatement statement, OperationType operationType) throws DriverException {
		

		if (operationType == OperationType.SELECT) {

			operation = "Select";
			addWhereFilters((SelectStatement) statement);

			addLoginFilter();
			addRequiredParams();
		} else if (operationType == OperationType.INSERT) {
			operation = "Insert";
		} else if (operationType == OperationType.UPDATE) {
			operation = "Update";
			addWhereFilters(statement);
		} else if (operationType == OperationType.DELETE) {
			operation = "Delete";
			addWhereFilters(statement);
		}
	}



	/**
	 * No login filter is added when itemId is empty, when there is no loginid metadata or filter
	 * name, when a filter with that name already exists (compared case-insensitively), or when
	 * itemId is "all" on the Users table. Any exception is swallowed, so a failure here just
	 * leaves the filter out.
	 */
	private void addLoginFilter() {
		if (StringUtil.isEmpty(itemId))
			return;
		try {

			ColumnMetaData loginColumnMetadata = schema.get("loginid");
			String v4filterName = null;
			if (loginColumnMetadata != null)
				v4filterName = loginColumnMetadata.getAttribute("other:filterName");
			else
				return;

			if (StringUtil.isEmpty(v4filterName))
				return;
			// skip already added filters
			for (QueryParam param : filters) {
				if (StringUtil.equalsIgnoreCase(param.name, v4filterName))
					return;
			}
			if (StringUtil.equalsIgnoreCase(itemId, "all") && StringUtil.equalsIgnoreCase(tableName, "Users"))
				return;

			filters.add(new QueryParam(v4filterName, itemId));
		} catch (Exception e) {
			// do nothing
		}

	}

	private void addRequiredParams() throws DriverException {
		
		
		// On UsersV4, userIdInput becomes an id filter only if the WHERE clause gave neither
		// username nor id. The default count of 100 is used only when no id filter exists, whether
		// it came from the WHERE clause or from here.
		if (StringUtil.equalsIgnoreCase(tableName, "UsersV4")) {
			boolean noUserFilter = true;
			for (QueryParam param : filters) {
				if (StringUtil.containsAny(new String [] {"username", "id"}, param.name))
					noUserFilter = false;
			}
			if (noUserFilter && !StringUtil.isEmpty(userIdInput)) {
				filters.add(new QueryParam("id", userIdInput));
				idFilterAdded = true;
			}

			if (!idFilterAdded)
				// default max count when no id parameter is specified
				filters.add(new QueryParam("count", "100"));
			if (!StringUtil.isEmpty(startIndex)) {
				filters.add(new QueryParam("startIndex", startIndex));
			}
		} else if (StringUtil.equalsIgnoreCase(tableName, "ListItemsV4")) {

			if (!StringUtil.isEmpty(pageNumber)) {
				filters.add(new QueryParam("page", pageNumber));
			}

			if (!StringUtil.isEmpty(listItemId)) {
				filters.add(new QueryParam("id", listItemId));
			}
		}

		// mandatory params for Expense API
		if (!StringUtil.containsAny(new String[] {"reportComments","expenses","expensedetails"}, tableName, true)) {
			return;
		}
		// UserId and ContextType are matched case-insensitively, and values from the query win. A
		// missing UserId falls back to userIdInput and is an error if that is empty. A missing
		// ContextType defaults to TRAVELER.
		boolean hasUserIdParam = false;
		boolean hasContextTypeParam = false;
		for (QueryParam param : filters) {
			if (StringUtil.equalsIgnoreCase(param.name, "UserId")) {
				hasUserIdParam = true;
			}
			if (StringUtil.equalsIgnoreCase(param.name, "ContextType")) {
				hasContextTypeParam = true;
			}
		}
		if (!hasUserIdParam) {
			if (StringUtil.isEmpty(userIdInput)) {
				throw ErrorFactory.create("500",
						"You should either set the UserId connection property or specify the UserId input in the query.");
			}
			filters.add(new QueryParam("UserId", userIdInput));
		}
		if (!hasContextTypeParam) {
			filters.add(new QueryParam("ContextType", "TRAVELER"));
		}

	}

	private void addWhereFilters(QueryStatement statement) throws DriverException {
		// if filters exist, process each filter in the expressions
		if (statement.getCriteria() != null) {
			walkFilterTree(statement.getCriteria());
		}
	}

	/**
	 * prepareOperation must run first, because the endpoint is looked up by the lower-cased table
	 * name and the operation it sets.
	 */
	public String buildSelectQuery() throws DriverException {
		// construct full URL using endpoint and query parameters specified in
		// the
		// WHERE clause
		String[] templates = ServiceEndpoints.endpoints.get(tableName.toLowerCase()).get(operation);
		// A query that gives the item's id reads the item itself, from the path that ends with its id.
		for (String template : templates) {
			if (idFilterAdded && template.endsWith("/{id}")) {
				templates = new String[] { template };
				break;
			}
		}
		String url = QueryUtil.buildUrl(filters,
				templates, true, true, true);
		String queryString = QueryUtil.buildQueryString(filters, true);
		return url + queryString;
	}
	
	/**
	 * Any listid filter is removed before the children path is built from the template with its
	 * {id} placeholder.
	 */
	public String buildChildrenQuery() throws DriverException {
		for(int i = 0; i < filters.size() ; i++)
		{
			if(StringUtil.equalsIgnoreCase(filters.get(i).name, "listid"))
			{
				filters.remove(filters.get(i));
				i--;
			}
		}
		// construct full URL using endpoint and query parameters specified in
		// the
		// WHERE clause
		String url = QueryUtil.buildPathUrl(filters,
				new String [] {"list/v4/items/{id}/children"}, true, true, true);
		String queryString = QueryUtil.buildQueryString(filters, true);
		return url + queryString;
	}

	/**
	 * Binds parameter values to their column meta-data.
	 * 
	 * @return the bound parameter values that are not path parameters.
	 */
	public ArrayList<ParamValue> collectParameters(ParamList<ParamItem> parameters) throws DriverException {
		// parse parameters and validate against their meta-data
		ArrayList<ParamValue> values = new ArrayList<ParamValue>();
		// Path parameters go straight into the filters so the URL can be built from them. Only the
		// other parameters are returned. Call this before building the query.
		for (ParamItem param : parameters) {

			ParamValue paramValue = new ParamValue();
			paramValue = (ParamValue) QueryUtil.bind((ParamNode) param.getNode(), paramValue);

			// use the table schema to match parameter meta-data
			paramValue.column = schema.get(param.getName());
			boolean isPathParam = StringUtil.toBoolean(paramValue.column.getAttribute("other:isPathParameter"), false);
			// query builder needs known parameter values to properly build URL
			// so that's why
			// in case of URL parameters they get inserted directly into the
			// query filter list
			if (isPathParam)
				filters.add(new QueryParam(param.getName(), paramValue.value));
			else
				values.add(paramValue);
		}
		return values;
	}

	/**
	 * Performs a recursive iteration through comparison expressions found in
	 * column filter tree and populates the filter list
	 */
	private void walkFilterTree(Expression filterTree) throws DriverException {
		
		// Only AND branches are descended. An OR expression, and anything that is not a
		// comparison, adds no filters, so those conditions never reach the URL.
		if (filterTree instanceof LogicalExpression) {
			LogicalExpression expr = (LogicalExpression) filterTree;
			if (expr.getOperator() == LogicalOperator.And) {
				walkFilterTree(expr.getLeft());
				walkFilterTree(expr.getRight());
			}
		} else {
			if (filterTree instanceof ComparisonExpression) {
				ComparisonExpression expr = (ComparisonExpression) filterTree;
				addComparisonFilter(expr);
			}
		}
	}

	/**
	 * Adds comparison expression to the filter list
	 */
	private void addComparisonFilter(ComparisonExpression expr) throws DriverException {
		ComparisonOperator operator = expr.getOperator();
		// skip all non-equality operators
		if (!isEqualOperator(operator))
			return;
		ParamValue param = new ParamValue();
		ParamValue paramVal = new ParamValue();
		if (!QueryUtil.extractComparison(expr, param, paramVal, schema, operator, ""))
			return;

		// An empty comparison value never becomes a filter.
		if (!StringUtil.isEmpty(paramVal.value))
			addFilterParam(param, paramVal);
	}

	private void addFilterParam(ParamValue param, ParamValue paramVal) throws DriverException {
		// firstValue is overwritten by every filter until one on an id column arrives. From then
		// on it keeps that id value and idFilterAdded stays true.
		if (!idFilterAdded) {
			idFilterAdded = isIdColumn(param.getColumn());
			firstValue = paramVal.value;
		}

		boolean isPathParam = StringUtil.toBoolean(param.column.getAttribute("other:isPathParameter"), false);
		if (isPathParam) {
			captureUserId(param, paramVal);
			// Only TRAVELER or PROXY is accepted, in any case, and the value is sent upper-cased;
			// for example "proxy" becomes "PROXY".
			if (StringUtil.equalsIgnoreCase(param.getName(), "ContextType")) {
				if (!StringUtil.equalsIgnoreCase(paramVal.value, "TRAVELER")
						&& !StringUtil.equalsIgnoreCase(paramVal.value, "PROXY"))
					throw ErrorFactory.create("500", "The supported values for ContextType are TRAVELER and PROXY.");
				paramVal.value = paramVal.value.toUpperCase();
			}
			filters.add(new QueryParam(param.getName(), paramVal.value));
		} else {
			// only columns with a filter name assigned to them are passed
			// as URL filters

			if (!StringUtil.isEmpty(param.column.getAttribute("other:filterName"))) {
				// columns whose name contains utc get the value converted to UTC
				if (param.getColumn().getName().toLowerCase().contains("utc")) {
					DateTimeValue dt = DateTimeValue.parse(paramVal.value);
					String convertedTime = dt.toUtc().toString();
					filters.add(new QueryParam(param.column.getAttribute("other:filterName"), convertedTime));
				} else if (param.getColumn().getType() == Types.TIMESTAMP) {
					DateTimeValue dt = DateTimeValue.parse(paramVal.value);
					filters.add(new QueryParam(param.column.getAttribute("other:filterName"), dt.toString()));
				} else if (!StringUtil.equalsIgnoreCase(tableName, "usersv4")
						|| !StringUtil.equalsIgnoreCase(paramVal.value, "ALL")) {
					filters.add(new QueryParam(param.column.getAttribute("other:filterName"), paramVal.value));
				}
			}
		}
	}

	private void captureUserId(ParamValue param, ParamValue paramVal) {
		// The column name is lower-cased but userIdField is compared as given, so userIdField only
		// matches if it is lower case.
		if (param.getColumn().getName().toLowerCase().equals(userIdField)
				|| param.getColumn().getName().toLowerCase().equals("userid")) {
			userId = paramVal.value;
		}
	}

	/**
	 * Checks whether the column is the id column of the current table
	 */
	private boolean isIdColumn(ColumnMetaData column) {
		String columnName = column.getName();
		boolean idColumn = column.isId();
		// expense group configuration tables other than the list table use the id column
		if (tableName.toLowerCase().contains("expensegroupconfiguration")
				&& !StringUtil.equalsIgnoreCase(tableName, "expensegroupconfigurations")) {
			if (StringUtil.equalsIgnoreCase(columnName, "id"))
				return true;
			else
				return false;
		}

		if (idColumn && StringUtil.equalsIgnoreCase(columnName, "Id"))
			return true;
		return false;
	}

	private boolean isEqualOperator(ComparisonOperator operator) {
		if (operator == ComparisonOperator.EQUAL)
			return true;
		return false;
	}

}
