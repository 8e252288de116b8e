/*
 * Evaluates a named function against one row. It evaluates each argument expression first and
 * passes the results, in argument order, to the FunctionDef. toString prints the call back as SQL
 * text.
 */
package DorriNo;

import java.util.List;

/**
 * A function over expressions, written name(arguments): each argument is evaluated over the
 * reader's rows and the function runs over the argument values.
 */
class AggregateExpression extends Expression {

    private final FunctionDef function;
    private final String name;
    private final List<Expression> arguments;

    AggregateExpression(FunctionDef function, String name, List<Expression> arguments) {
        this.function = function;
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * An index outside the argument list throws IndexOutOfBoundsException from List.get.
     */
    Expression getArgument(int index) {
        return arguments.get(index);
    }

    /**
     * Every argument is evaluated against the same row before the function runs. The first
     * exception an argument throws stops the evaluation.
     */
    @Override
    public Object evaluate(ExecutionContext context, DataReader row) throws Exception {
        Object[] values = new Object[arguments.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = arguments.get(i).evaluate(context, row);
        }
        return function.evaluate(context, values);
    }

    /**
     * Arguments are joined with ", " and the name goes through quote. For example, name f with
     * arguments a and b prints as quote("f") followed by "(a, b)".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Expression argument : arguments) {
            text.append(text.length() > 0 ? ", " : "").append(argument);
        }
        return quote(name) + "(" + text + ")";
    }
}
