/*
 * The two evaluate forms let a formatter take its arguments as one array or split into value and
 * parameters.
 */
package DorriNo;

/**
 * A string formatter function over text arguments: all of them, or the value and the parameters
 * that follow it.
 */
interface ScalarEvaluator {

    String evaluate(String[] args) throws DriverException;

    String evaluate(String value, String[] params) throws DriverException;
}
