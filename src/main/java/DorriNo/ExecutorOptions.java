package DorriNo;

/** Options an executor is created with; the executors here need none. */
public class ExecutorOptions {
}
