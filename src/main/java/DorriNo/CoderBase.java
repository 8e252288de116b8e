/*
 * Makes a coder a task: execute runs transform, which subclasses implement together with header
 * reading and the streamable flag.
 */
package DorriNo;

/**
 * The coder base of the coders that run through transform and take a password and a property
 * header; execute runs transform.
 */
abstract class CoderBase extends TaskBase {
    protected String password;

    CoderBase(long id) {
        super(id);
    }

    public abstract void transform() throws CodecException;

    public abstract boolean isStreamable();

    public abstract void readHeader(byte[] header);

    @Override
    public void execute() {
        transform();
    }
}
