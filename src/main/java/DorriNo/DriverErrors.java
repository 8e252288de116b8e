package DorriNo;

/** The error factory under the name the column normalization uses. */
final class DriverErrors extends ErrorFactory {
}
