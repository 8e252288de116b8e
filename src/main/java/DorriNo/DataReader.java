package DorriNo;

/**
 * The rows an expression is evaluated over, positioned on the current row.
 */
interface DataReader {
}
