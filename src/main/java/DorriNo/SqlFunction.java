package DorriNo;

/**
 * ScalarFunction under the name some functions extend.
 */
abstract class SqlFunction extends ScalarFunction {
    SqlFunction(String name, int typeId, int minArguments, int maxArguments) {
        super(name, typeId, minArguments, maxArguments);
    }
}
