package DorriNo;

/**
 * Container for a table result
 * <p/>
 * Specifically, adds the code to create the row source for its rows
 *
 * @see RowSource
 * @see ScrollableRowSource
 */
class ResultSetAdapter extends TableResult {

   /**
    * No first argument is given. Only the driver object is handed to the table result.
    */
   public ResultSetAdapter(Object driver) {
      super(null, driver);
   }

   @Override
   protected RowSource createRowSource() {
      return new ScrollableRowSource(false, this);
   }

}
