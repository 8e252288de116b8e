/*
 * A FunctionContext built from a value converter alone, with null passed as the target type.
 */
package DorriNo;

/**
 * The context an expression is evaluated in: the function context of the statement, with no
 * target type.
 */
class ExecutionContext extends FunctionContext {

    ExecutionContext(ValueConverter converter) {
        super(converter, null);
    }
}
