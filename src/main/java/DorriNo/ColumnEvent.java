/*
 * Carries a result's columns to its listeners; resultColumns stays null until a listener sets a
 * replacement.
 */
package DorriNo;

/**
 * The columns a result offers its column listeners; a listener that changes them puts the changed
 * columns in resultColumns.
 */
class ColumnEvent {
  final Object source;
  final ColumnMetaData[] columns;
  ColumnMetaData[] resultColumns;

  ColumnEvent(Object source, ColumnMetaData[] columns) {
    this.source = source;
    this.columns = columns;
  }
}
