/*
 * Implements a one-argument scalar function that returns a file's last-modified time as a
 * timestamp: the argument is converted to a string, resolved to a path, and checked to name an
 * existing regular file.
 */
package DorriNo;

import java.io.File;
import java.sql.Types;

/**
 * FILEMODIFIEDTIME function.
 */
public class FileModifiedTimeFunction extends ScalarFunction {

    /**
     * Creates an instance of FILEMODIFIEDTIME scalar function.
     */
    public FileModifiedTimeFunction() {
        super("FILEMODIFIEDTIME", Types.TIMESTAMP, 1, 1);
    }

    /**
     * Evaluates this FILEMODIFIEDTIME function.
     *
     * @param context contextual information for evaluation,
     * @param values array of evaluated input values for function.
     *
     * @return result of this function.
     *
     * @throws Exception
     *         if evaluation fails.
     */
    @Override
    public Object evaluate(final FunctionContext context, final Object[] values) throws Exception {
        checkArguments(values);

        final String uri = this.converter.toString(values[0], null);

        // Empty input fails before resolution, with an empty string in the message.
        if (StringUtil.isEmpty(uri)) {
            throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", "");
        }

        String path = StringUtil.resolveUri(uri);
        File file = null;

        try {
            file = new File(path);
        } catch (Exception ex) {
            throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", path);
        }
        // Directories and missing paths are rejected with the same invalid-URI error as a bad
        // path.
        if (file == null || !file.exists() || !file.isFile()) {
            throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", path);
        }

        // File.lastModified gives milliseconds since the epoch, which DateTimeValue turns into the
        // returned value.
        return DateTimeValue.fromMillis(file.lastModified(), false).toValue();
    }
}
