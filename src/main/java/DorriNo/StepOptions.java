/*
 * Holds the two values a result step needs, fixed at construction as final fields.
 */
package DorriNo;

/**
 * What a result step runs with: the execution context and the telemetry reporter (null for none).
 */
class StepOptions {
  final ExecutionContext context;
  final TelemetryReporter telemetry;

  StepOptions(ExecutionContext context, TelemetryReporter telemetry) {
    this.context = context;
    this.telemetry = telemetry;
  }
}
