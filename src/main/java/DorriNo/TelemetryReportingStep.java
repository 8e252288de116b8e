/*
 * Runs the base step and, when that succeeds, records one telemetry event for the connection,
 * unless there is no reporter or DisableTelemetry is set.
 */
package DorriNo;

class TelemetryReportingStep extends BaseStep {

	protected ConnectionSettings connection;
	protected TelemetryReporter telemetry;
	protected boolean telemetryDisabled;
	
	protected TelemetryReportingStep(ConnectionSettings connection, ExecutionContext context, TelemetryReporter telemetry) {
		super(context);
	
		this.connection = connection;
		this.telemetry = telemetry;
		// Read once, at construction, so later changes to the setting do not affect this step.
		this.telemetryDisabled = connection.getBoolean("DisableTelemetry", false);		
	}

	@Override
	public boolean execute() throws Exception {
		if (super.execute()) {
			if (telemetry != null && !telemetryDisabled) {
				telemetry.record(connection, 3, 1);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void release() throws Exception {
		super.release();
		
		this.connection = null;
		this.telemetry = null;
	}
}
