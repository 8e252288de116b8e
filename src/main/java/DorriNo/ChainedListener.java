/*
 * Runs two column listeners in order, giving each the columns left by the one before it.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

class ChainedListener implements ColumnListener {

  private List<ColumnListener> listeners=new ArrayList<ColumnListener>();

  public ChainedListener(ColumnListener listener1, ColumnListener listener2) {
    listeners.add(listener1);
    listeners.add(listener2);
  }

  @Override
  public void onColumns(ColumnEvent event) throws Exception {
    if(listeners==null) return;
    ColumnMetaData[] columns=null;
    // Each listener gets a fresh event: if the previous one set resultColumns, those become the
    // next input, otherwise its input columns pass on unchanged.
    ColumnEvent newEvent=new ColumnEvent(event.source, event.columns);
    for(ColumnListener listener : listeners) {
      listener.onColumns(newEvent);
      if(newEvent.resultColumns!=null) {
        columns=newEvent.resultColumns;
        newEvent=new ColumnEvent(event.source, columns);
      } else {
        newEvent=new ColumnEvent(event.source, newEvent.columns);
      }
    }
    // The original event gets the last resultColumns any listener set, or null if none set any.
    event.resultColumns=columns;
  }
}
