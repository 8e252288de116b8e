/*
 * A cursor over rows. Call next until it returns false, read the current row's values by position,
 * then close the reader.
 */
package DorriNo;

/**
 * The rows an expression is evaluated over, positioned on the current row.
 */
interface DataReader {
    /** Moves to the next row; false when there is none. */
    boolean next() throws Exception;

    Object[] getColumns();

    /** The current row's value at the 0-based column position. */
    Object getValue(int index) throws Exception;

    void close() throws Exception;
}
