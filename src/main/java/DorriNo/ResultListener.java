/*
 * Receives a result set as callbacks: column descriptions one at a time through addEntry or all
 * names at once through addNames, flags per value type, a field selector for the next output, and
 * raw field bytes with their charset, offset and length.
 */
package DorriNo;

/**
 * writeRecord takes the offset as a long but the length as an int, so a single field is bounded by
 * int range while positions in the result set are not.
 */
public interface ResultListener {
	
	
	/**
	 * Sets flags for the given value type.
	 * 
	 * @param valueType value type,
	 * @param requestFlags request flags.
	 */
	public void setFlags(int valueType, boolean[] requestFlags);
	
	/**
	 * Changes next output field to specified field.
	 * 
	 * @param field given field index.
	 */
	public void select(int field); 
	/**
	 * Adds information about next column to result set.
	 * 
	 * @param name name of the column,
	 * @param size size of column,
	 * @param type datatype of column,
	 * @param charset charset used to encode column,
	 * @param requestFlags request flags.
	 */
	public void addEntry(String name, int size, int type, String charset,boolean[] requestFlags);
	
	
	/**
	 * Adds information about all columns to result set.
	 * 
	 * @param names names of the columns,
	 * @param requestFlags request flags.
	 */
	public void addNames(String[] names, boolean[] requestFlags);
	
	
	/**
	 * Writes details of content of single field.
	 * 
	 * @param data content to write,
	 * @param charset charset used by data,
	 * @param offset offset of field in result set,
	 * @param length length of field in result set,
	 */
	public void writeRecord(byte[] data, String charset, long offset, int length);
}
