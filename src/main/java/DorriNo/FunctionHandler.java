package DorriNo;

/**
 * ScalarEvaluator under the name some formatters implement.
 */
interface FunctionHandler extends ScalarEvaluator {
}
