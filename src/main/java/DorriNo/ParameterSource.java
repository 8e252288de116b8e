/*
 * Describes the parameters of a prepared request by 0-based index, with the count coming from
 * Countable; every accessor may throw DriverException.
 */
package DorriNo;

/**
 * The parameters of a prepared request, read by 0-based position: their count, mode, name, SQL type,
 * precision, scale, nullability and named attributes (for example IsArray).
 */
interface ParameterSource extends Countable {
  int getMode(int index) throws DriverException;

  String getName(int index) throws DriverException;

  int getType(int index) throws DriverException;

  int getPrecision(int index) throws DriverException;

  int getScale(int index) throws DriverException;

  boolean isNullable(int index) throws DriverException;

  String getAttribute(int index, String name) throws DriverException;
}
