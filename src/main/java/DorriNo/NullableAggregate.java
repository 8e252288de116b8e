/*
 * ISNULL-style aggregate that runs the base aggregation and converts any non-null result to the
 * first argument's data type.
 */
package DorriNo;

import java.util.List;

final class NullableAggregate extends AggregateExpression {

    /**
     * The first argument's data type, resolved with the context of the first lookup and reused on
     * every later call.
     */
    private DataTypeInfo cachedInfo;

    public NullableAggregate(FunctionDef function, List<Expression> arguments) {
        super(function, "ISNULL", arguments);
    }

    @Override
    public Object evaluate(ExecutionContext context, DataReader row) throws Exception {
        Object aggregationResult = super.evaluate(context, row);
        // A null result skips conversion and stays null.
        if (aggregationResult == null) {
            return null;
        }
        DataTypeInfo info = getDataType(context);
        // The conversion uses the argument type's id and precision.
        return context.getConverter().convert(aggregationResult, info.typeId, info.precision, null);
    }

    @Override
    public DataTypeInfo getDataType(ExecutionContext context) throws Exception {
        if (cachedInfo == null) {
            cachedInfo = getArgument(0).getDataType(context);
        }
        return cachedInfo;
    }
}
