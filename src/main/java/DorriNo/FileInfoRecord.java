package DorriNo;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the name, time and size of one file, read from a value line whose tokens match the header
 * columns by position.
 */
class FileInfoRecord {
    private String[] columnNames = null;

    private String header = null;

    private boolean loaded = false;

    /**
     * The file size in bytes.
     */
    private long fileSize = 0;

    /**
     * The last modification time, or an empty string if it was not defined.
     */
    private String fileTime = "";

    /**
     * The name of the file, or an empty string if it could not be determined.
     */
    private String fileName = "";

    /**
     * Creates a file information record using the given header.
     * @param header the column names are separated by space or semicolon ';'
     */
    FileInfoRecord(String header) {
        setHeader(header);
    }

    /**
     * Returns the header for file information.
     * @return the header containing the column names separated by semicolon ';' or space.
     */
    public String getHeader() {
        return header;
    }

    /**
     * Sets the header that contains the column names of the listed file information.
     * @param header the column names, separated by space or semicolon ';'
     */
    public void setHeader(String header) {
        Vector<String> columns = new Vector<String>();

        // Spaces and semicolons both separate, and runs of them yield no empty names;
        // "filename;filesize filetime" gives three columns.
        StringTokenizer tokenizer = new StringTokenizer(header, " ;");
        while (tokenizer.hasMoreTokens()) {
            columns.add(tokenizer.nextToken().trim());
        }
        columnNames = columns.toArray(new String[0]);

        this.header = header;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Tokens are matched to columns in order; extra tokens are ignored, missing ones leave fields
     * unchanged, and unknown columns still use up a token.
     */
    public void parseValues(String values) {
        StringTokenizer tokenizer = new StringTokenizer(values, " ;");
        for (int i = 0; (i < columnNames.length) && tokenizer.hasMoreTokens(); ++i) {
            String value = tokenizer.nextToken();            
            String name = columnNames[i];
            if (name.equalsIgnoreCase("filename")) {
                /*
                 * File name
                 */
                fileName = value;
            } else if (name.equalsIgnoreCase("filetime")) {
                /*
                 * File time
                 */
                if (fileTime.length() > 0) {
                    fileTime += " ";
                }
                fileTime += value;
            } else if (name.equalsIgnoreCase("filesize")) {
                /*
                 * The file size
                 */
                fileSize = Long.parseLong(value);
            }
        }
        // A time in the last column takes the rest of the line: "2024-01-02 10:00".
        if (columnNames.length > 0 && columnNames[columnNames.length - 1].equalsIgnoreCase("filetime")) {
            while (tokenizer.hasMoreTokens()) {
                fileTime += " " + tokenizer.nextToken();
            }
        }
    }

}
