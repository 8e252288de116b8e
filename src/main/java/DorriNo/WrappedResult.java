/*
 * Presents a QueryResult as a RowResult with telemetry. Column and value calls pass through only
 * when the wrapped object is itself a RowResult. Otherwise columns are an empty array and values
 * are null. Each forwarded value read records a telemetry event unless telemetry is absent or
 * disabled.
 */
package DorriNo;

class WrappedResult
		extends TelemetryReportingStep
		implements RowResult {

	protected WrappedResult(ConnectionSettings conn,
			QueryResult step, StepOptions opts) {
		super(conn, opts.context, opts.telemetry); wrapped = step;
	}

	@Override
	public ColumnInfo[] getColumns() {

		if (wrapped instanceof RowResult) {
			return ((RowResult) wrapped)
					.getColumns();
		}

		return new ColumnInfo[] {};
	}

	@Override
	public Object getValue(String columnName,
			int dataType) throws Exception {

		// Nothing is recorded when the wrapped result cannot supply rows.
		if (wrapped instanceof RowResult) {

			if (telemetry != null
					&& !telemetryDisabled) {
				telemetry.record(connection, 3,
						1);
			}

			return ((RowResult) wrapped)
					.getValue(columnName,
							dataType);
		} else
			return null;
	}

	@Override
	public Object getValueAt(int idx)
			throws Exception {

		if (wrapped instanceof RowResult) {

			if (telemetry != null
					&& !telemetryDisabled) {
				telemetry.record(connection, 3,
						1);
			}

			return ((RowResult) wrapped)
					.getValueAt(idx);
		} else
			return null;
	}
}
