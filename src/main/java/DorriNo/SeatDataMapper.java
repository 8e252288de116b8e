/*
 * Turns one reservation record into seat rows for an export session, with one pass each for the
 * air, rail and travel seat groups. In each group it reads the unsuffixed seat entry and then
 * numbered entries, building a 16-slot row at fixed column positions. The row is handed to the
 * session's current record, and only rows with at least one seat value are added. process sets the
 * record locator first, and every row written afterwards carries it.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Vector;

public class SeatDataMapper extends JsonReportTask implements Exporter {
   private ExportSession recordSink;
   private String tripId;
   private String recordLocator;
   /**
    * Maps fixed lowercase column names to row positions 1 through 15. Position 0 of each row stays
    * unset.
    */
   private HashMap columnIndexes = new HashMap();
   private ValueMap columns;

   public SeatDataMapper(ExportSession recordSink, String tripId, ValueMap columns) throws DriverException {
      this.recordSink = recordSink;
      this.columns = columns;
      this.recordSink.getRecord().setEnabled(true);
      this.tripId = tripId;
      this.columnIndexes.put("tripid", 1);
      this.columnIndexes.put("bookingrecordlocator", 2);
      this.columnIndexes.put("segmenttype", 3);
      this.columnIndexes.put("passengerrph", 4);
      this.columnIndexes.put("amenities", 5);
      this.columnIndexes.put("berthposition", 6);
      this.columnIndexes.put("deck", 7);
      this.columnIndexes.put("facingforward", 8);
      this.columnIndexes.put("farespacecomfort", 9);
      this.columnIndexes.put("seatnumber", 10);
      this.columnIndexes.put("seatposition", 11);
      this.columnIndexes.put("spacetype", 12);
      this.columnIndexes.put("status", 13);
      this.columnIndexes.put("wagonnumber", 14);
      this.columnIndexes.put("wagontype", 15);
   }

   @Override
   public void process(RecordReader reader) throws DriverException {
      this.recordLocator = reader.getValue("recordLocator");
      this.processSegments(reader, "segments_air_seats_airseat*", "Air");
      this.processSegments(reader, "segments_rail_seats_railseat*", "Rail");
      this.processSegments(reader, "segments_travel_seats_travelseat*", "Travel");
   }

   private void processSegments(RecordReader reader, String pattern, String segmentType) throws DriverException {
      int index = 0;
      boolean more = true;
      StringUtil.replace(pattern, "*", "_*");

      // the first entry has no index suffix; numbered entries follow until none matches
      while(more) {
         // Index 0 is written without any find check, and writeRow drops it if no column has a
         // value.
         if (index == 0) {
            String prefix = StringUtil.replace(pattern, "*", "_");
            this.writeRow(reader, prefix, segmentType);
         } else {
            // For index 2 in the air group, this gives the search pattern
            // "segments_air_seats_airseat_2*" and the value prefix
            // "segments_air_seats_airseat_2_".
            String indexedPattern = StringUtil.replace(pattern, "*", "_" + index + "*");
            String prefix = StringUtil.replace(indexedPattern, "*", "_");
            // The row is written before find is checked. The first index whose pattern does not
            // match also goes through writeRow, where it is dropped unless some value exists under
            // that prefix.
            this.writeRow(reader, prefix, segmentType);
            // The next index is tried only while the current indexed pattern matches. Index 0 and
            // index 1 are always tried. For "segments_rail_seats_railseat*" the prefixes are
            // "segments_rail_seats_railseat_", then "segments_rail_seats_railseat_1_",
            // "segments_rail_seats_railseat_2_", and so on.
            more = reader.find(indexedPattern).length > 0;
         }

         ++index;
      }

   }

   /**
    * Puts the trip id, segment type and record locator into their slots, then for each configured
    * column stores any non-empty value found under prefix plus the lowercase column name. The same
    * record object is reused on every call. Its values and column map are replaced each time, but
    * addRecord runs only when a seat column had a value, so the fixed fields alone never produce a
    * row.
    */
   private void writeRow(RecordReader reader, String prefix, String segmentType) throws DriverException {
      boolean hasValue = false;
      Vector row = new Vector();
      row.setSize(16);
      row.set((Integer)this.columnIndexes.get("tripid"), this.tripId);
      row.set((Integer)this.columnIndexes.get("segmenttype"), segmentType);
      row.set((Integer)this.columnIndexes.get("bookingrecordlocator"), this.recordLocator);

      for(int i = 0; i < this.columns.getColumns().length; ++i) {
         // For example, a column named SeatNumber with prefix "segments_rail_seats_railseat_1_"
         // reads the key "segments_rail_seats_railseat_1_seatnumber" into slot 10.
         String columnName = this.columns.getColumn(i).getName().toLowerCase();
         if (!StringUtil.isNullOrEmpty(reader.getValue(prefix + columnName))) {
            hasValue = true;
            row.set((Integer)this.columnIndexes.get(columnName), reader.getValue(prefix + columnName));
         }
      }

      this.recordSink.getRecord().setValues(row);
      this.recordSink.getRecord().setColumns(this.columnIndexes);
      if (hasValue) {
         this.recordSink.addRecord();
      }

   }
}
