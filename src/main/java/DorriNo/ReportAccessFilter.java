/*
 * Decides which parts of a query's WHERE filter are allowed, overriding FilterAnalyzer hooks.
 * initialize records the statement and its table, which isAllowed reads later when it checks the
 * LoginId criteria. isAllowed walks the filter tree recursively and marks the pieces it rejects as
 * unsupported. getPermission maps certain table and column pairs to Ultimate filter support and
 * gives None to all other pairs.
 */
package DorriNo;

public class ReportAccessFilter extends FilterAnalyzer {

	private SelectStatement context;
	private TableReference table = null;

	@Override
	protected AnalysisResult initialize(SelectStatement context) {
		// isAllowed reads both fields in its company-level check, so initialize must have run
		// first.
		this.context = context;
		this.table = context.getTable();
		return super.initialize(context);
	}

	@Override
	protected boolean isAllowed(Expression filter) {
		// Both sides are evaluated without short-circuiting, so the right side still gets its
		// unsupported marks when the left is rejected.
		if (filter instanceof LogicalExpression) {
			LogicalExpression logicalExpression = (LogicalExpression)filter;
			boolean leftAllowed = isAllowed(logicalExpression.getLeft());			
			boolean rightAllowed = isAllowed(logicalExpression.getRight());

			if (leftAllowed && rightAllowed) {
				return true;
			}						
			return false;
		}

		// IS NULL takes the verdict of its operand.
		if (filter instanceof IsNullExpression) {
			IsNullExpression isNullExpr = (IsNullExpression)filter;
			return isAllowed(isNullExpr.getOperand());
		}

		// EXISTS gets the default verdict, and its subquery is not inspected.
		if (filter instanceof ExistsExpression) {
			return this.defaultAllowed;
		}		

		if (filter instanceof ColumnPredicate) {
			ColumnPredicate columnExpression = (ColumnPredicate)filter;
			// A subquery value is marked unsupported in the WHERE clause, even when the predicate
			// as a whole is then allowed.
			if (columnExpression.getValue() instanceof SubQuery) {
				markUnsupported(columnExpression.getValue(), ClauseType.Where);
			}
			// A restricted column rejects the predicate unless includeRestricted is set.
			if ((!this.includeRestricted) && columnExpression.getColumn().getColumnInfo().isRestricted())
				return false;
			return this.defaultAllowed;
		}

		// Comparisons are checked only on the base table, or when the default rejects; any other
		// comparison falls through to true at the end.
		if (filter instanceof ComparisonExpression && (StringUtil.equalsIgnoreCase(this.currentTableName, this.baseTableName) || (!this.defaultAllowed))) {
			ComparisonExpression comparison = (ComparisonExpression)filter;
			boolean left = isOperandAllowed(comparison.getLeft());
			boolean right = isOperandAllowed(comparison.getRight());

			// With company-level auth, a comparison on reports.id is marked unsupported and
			// rejected when the LoginId criteria value is ALL, for example Id = '5' with LoginId
			// 'ALL'.
			if (QueryBuilderUtils.isCompanyLevelAuth((DriverConnection) this.connection) && StringUtil.equalsIgnoreCase(this.table.getName(), "reports") && comparison.getLeft() instanceof ColumnReference && StringUtil.equalsIgnoreCase(comparison.getColumnName(), "id")) {				
				String loginId = DriverUtil.getCriteriaValue(this.context.getCriteria(), "LoginId");						
				if (StringUtil.equalsIgnoreCase(loginId, "ALL")) {																
					markUnsupported(comparison, ClauseType.Where);
					return false;				
				} 
			}
			
			// When both operands pass, the right side is a literal and the comparison is a key of
			// the filter map, only the literal is marked unsupported and the comparison is
			// rejected.
			if (left && right && comparison.getRight() instanceof LiteralValue && this.getFilterMap().containsKey(comparison)) {
				markUnsupported(comparison.getRight(), ClauseType.Where);
				return false;
			} else {
				return left && right;
			}
		}

		// Any expression type not handled above is allowed.
		return true;
	}

	@Override
	protected Object getPermission(TableReference target, String xcoreColumn) {
		// Table and column names are compared case-insensitively, and the first matching pair
		// returns Ultimate support with 1.
		String tableName = target.getName();
		boolean isCompanyLevelAuth = QueryBuilderUtils.isCompanyLevelAuth((DriverConnection) this.connection);

		if ((StringUtil.equalsIgnoreCase(tableName, "reportcomments") && StringUtil.contains(new String[]
				{"reportid", "userid"}, xcoreColumn, true))) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "formfields") && StringUtil.contains(new String[]
				{"formid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "paymentrequestdigest") && StringUtil.contains(new String[]
				{"paymentrequestdigestid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equals("expenses", tableName, true) && StringUtil.contains(new String[]
				{"reportid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equals("expensedetails", tableName, true) && StringUtil.contains(new String[]
				{"expenseid", "reportid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "listitemsv4") && StringUtil.contains(new String[]
				{"id", "listId"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "attendees") && StringUtil.contains(new String[]
				{"externalid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "usersv4") && StringUtil.contains(new String[]
				{"id", "username"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "usersdetails") && StringUtil.contains(new String[]
				{"loginid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equalsIgnoreCase(tableName, "reportdetails") && StringUtil.contains(new String[]
				{"reportid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equals(tableName, "expensegroupconfiguration", true)
				&& StringUtil.contains(new String[]
						{"expensegroupconfigurationid", "loginid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		if (StringUtil.equals(tableName, "trip", true) && StringUtil.contains(new String[]
				{"tripid", "loginid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		// reportid on reportdetails already matches the check above, so this check adds only
		// loginid.
		if (StringUtil.equals(tableName, "reportdetails", true) && StringUtil.contains(new String[]
				{"reportid", "loginid"}, xcoreColumn, true)) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		// loginid on ReceiptImages is supported only under company-level auth.
		if (isCompanyLevelAuth && StringUtil.equalsIgnoreCase(tableName, "ReceiptImages") && StringUtil.equalsIgnoreCase(xcoreColumn, "loginid")) {
			return new FilterSupport(FilterSupport.Level.Ultimate, 1);
		}

		// For reports, loginid, id and ownerloginid are supported only when restoreQuerySlicing
		// returns false; if it throws, the column falls through to None.
		if (StringUtil.equalsIgnoreCase(tableName, "reports")) {

			try {
				if ((!QueryBuilderUtils.restoreQuerySlicing(this.connection, tableName, xcoreColumn))
						&& StringUtil.contains(new String[]
								{"loginid", "id", "ownerloginid"}, xcoreColumn, true)) {
					return new FilterSupport(FilterSupport.Level.Ultimate, 1);
				}
			} catch (Exception e) {
				// if something goes wrong here, restrict the filter
			}
		}
		// Every unmatched pair gets None with -1.
		return new FilterSupport(FilterSupport.Level.None, -1);
	}

}
