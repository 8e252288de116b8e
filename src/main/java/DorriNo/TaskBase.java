/*
 * Keeps a coder's streams by index, each wrapped once when it is set, for a subclass's execute to
 * read and write.
 */
package DorriNo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stream coders (made with their coder id): numbered input and output streams;
 * execute runs the coder.
 */
abstract class TaskBase {
    private final Map<Integer, CoderInputStream> inputs = new HashMap<>();
    private final Map<Integer, CoderOutputStream> outputs = new HashMap<>();

    TaskBase(long id) {
    }

    public void setInput(int index, InputStream in) {
        // Setting an index again replaces its stream; getInput and getOutput give null for an
        // index never set.
        inputs.put(index, new CoderInputStream(in));
    }

    public void setOutput(int index, OutputStream out) {
        outputs.put(index, new CoderOutputStream(out));
    }

    public CoderInputStream getInput(int index) {
        return inputs.get(index);
    }

    public CoderOutputStream getOutput(int index) {
        return outputs.get(index);
    }

    /**
     * Subclasses run the coder here, after the streams it needs are set.
     */
    public abstract void execute() throws ProcessingException;
}
