/*
 * The connection as query builders use it: its ConnectionProperties plus the store of parameters.
 */
package DorriNo;

/** The connection as the query builders see it: its properties and its parameter store. */
public interface DriverConnection extends ConnectionProperties {
	ParameterMap getParameters();
}
