/*
 * Callback that receives a result's columns before its rows; it may throw.
 */
package DorriNo;

/**
 * Hears the columns of a result before its rows and may change them (ColumnEvent.resultColumns).
 */
interface ColumnListener {
  void onColumns(ColumnEvent event) throws Exception;
}
