/*
 * Collects view definitions as JSON text in a buffer and writes them to a file at the configured
 * path. Calls must go in order: begin, then any number of writeView calls, then finish. begin
 * opens the file and resets the buffer. finish writes or removes the file and then closes it.
 */
package DorriNo;

class UserViewWriter extends FileBackedWriter {

    /**
     * Created by begin, so calling writeView before begin fails on a null buffer.
     */
    StringBuilder buffer;

    public UserViewWriter(String path, FileAccess directFile) {
        super(path, directFile);
    }

    public void begin() throws DriverException {
        getFile().open();
        if (buffer == null) {
            buffer = new StringBuilder();
        } else {
            buffer.setLength(0);
        }
    }

    public void finish() throws DriverException {
        // When views were written, the object is closed with a brace and any existing file is
        // replaced by the new text.
        if (buffer != null && buffer.length() > 0) {
            buffer.append(StringUtil.NEWLINE).append("}");
            if (StringUtil.fileExists(path)) {
                StringUtil.deleteFile(path);
            }
            try {
                FileUtil.writeText(Encodings.DEFAULT, buffer.toString(), path, 2, false);
            } catch (DriverException x) {
                if (logger != null) {
                    logger.log(1, LogCategories.INSTANCE.get("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", new Object[] { StringUtil.errorMessage(x) });
                }
                getFile().close();
                throw x;
            }
            buffer.setLength(0);
        } else {
            // When no views were written, an existing file is deleted so no old views remain.
            if (StringUtil.fileExists(path)) {
                StringUtil.deleteFile(path);
            }
        }
        // Close errors are only logged.
        try {
            getFile().close();
        } catch (DriverException x) {
            if (logger != null) {
                logger.log(3, LogCategories.INSTANCE.get("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", new Object[] { StringUtil.errorMessage(x) });
            }
        }
    }

    public void writeView(String viewName, String commandText) {
        // The first view opens the object with a brace, and each later view starts with a comma.
        // Two views give an opening brace, the first entry, a comma and the second entry, and
        // finish adds the closing brace.
        if (buffer.length() == 0) {
            buffer.append("{").append(StringUtil.NEWLINE);
        } else {
            buffer.append(",").append(StringUtil.NEWLINE);
        }
        buffer.append("\t").append(StringUtil.quoteJson(viewName)).append(":{").append(StringUtil.NEWLINE);
        buffer.append("\t\t\"query\":").append(StringUtil.quoteJson(commandText)).append(StringUtil.NEWLINE);
        buffer.append("\t}");
    }
}
