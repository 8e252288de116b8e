package DorriNo;

/**
 * Interface to build url for request.
 *
 */
public interface UrlBuilder {

    /**
     * Returns url for the request.
     *
     * @return url for the request.
     *
     * @throws DriverException
     *         if url cannot be built.
     */
	public String buildUrl() throws DriverException;

    /**
     * Returns url for the specified record.
     * 
     * @param reader RecordReader object
     * 
     * @return url for the specified record.
     * @throws DriverException
     */
    public String buildUrl(final RecordReader reader) throws DriverException;
    
    /**
     * Returns url for the specified record and columns.
     * 
     * @param reader RecordReader object
     * @param columns list of columns
     * 
     * @return url for the specified record and columns.
     */
    public String buildUrl(final RecordReader reader, final String[] columns) throws DriverException;
}
