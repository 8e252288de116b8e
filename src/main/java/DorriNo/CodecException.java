package DorriNo;

/**
 * An error of a stream coder, wrapping its cause.
 */
public class CodecException extends java.io.IOException {
    public CodecException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
