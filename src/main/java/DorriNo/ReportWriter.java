/*
 * Declares the calls a report producer makes to emit headers, footers, sections, rows, cells and
 * field/value pairs. Implementations decide the output, and the interface itself imposes no call
 * order.
 */
package DorriNo;

public interface ReportWriter {
  void addHeader(String title);

  void addFooter(String footer);

  void addCell(String columnTitle, String field, String columnWidth, boolean fFormat);

  void endSection(String title);

  void setCell(int handle, String value);

  void addRow(String title, String[] fields);

  void startSection(String title);

  void startRow(String title);

  void endRow(String title);

  void addPair(String field, String title);

  void setPair(String field, String value);

  void addNamedCell(String param, String deps, String version, boolean cached);
}
