/*
 * Declares how a query is run and its results read: execute runs it, and results then come back as
 * a ValueMap or as RecordReader lists, either the parsed rows or all rows. hasMoreRows and
 * getNextToken support paging, and getError returns a stored failure.
 */
package DorriNo;

import java.util.List;

/**
 * Every method but getError declares Exception, so even reading results needs checked-exception
 * handling; getError returns its exception rather than throwing it.
 */
public interface QueryExecutor {


    /**
     * Executes the query.
     * 
     * @throws Exception
     *             if unexpected error occurs.  
     */
    public void execute() throws Exception;



    /**
     * Generates and returns the ValueMap object.
     *
     * @return ValueMap object.
     *
     * @throws Exception
     *         if unexpected error occurs.
     */
    public ValueMap getResultSet() throws Exception;

    /**
     * Returns the list of row readers parsed from response.
     * 
     * @return list of row readers.
     */
    public List<RecordReader> getRows() throws Exception;

    /**
     * Returns {@code true} if more rows are there.
     *
     * @return {@code true} if more rows are there.
     */
    public boolean hasMoreRows() throws Exception;

    /**
     * Returns the next token value.
     * @return next token.
     * @throws Exception 
     */
    public String getNextToken() throws Exception;


    /**
     * Returns an exception that occurred during query execution or {@code null} if no error occurs.
     *
     * @return exception that occurred during query execution or {@code null} if no error occurs.
     */
    public Exception getError();
    
    
    /**
     * Returns the list of all row readers.
     *
     * @return list of all row readers.
     */
    public List<RecordReader> getAllRows() throws Exception;
    
}
