package DorriNo;

/** Options of one execution; the executors here need none. */
public class ExecutionOptions {
}
