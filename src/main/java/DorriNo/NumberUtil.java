package DorriNo;

/**
 * NumberParser under the name some functions use.
 */
final class NumberUtil extends NumberParser {
}
