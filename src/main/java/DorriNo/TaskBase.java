package DorriNo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stream coders: a coder id with numbered input and output streams; execute runs it.
 */
abstract class TaskBase {
    protected final long id;
    private final Map<Integer, CoderInputStream> inputs = new HashMap<>();
    private final Map<Integer, CoderOutputStream> outputs = new HashMap<>();

    TaskBase(long id) {
        this.id = id;
    }

    public void setInput(int index, InputStream in) {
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

    public abstract void execute() throws ProcessingException;
}
