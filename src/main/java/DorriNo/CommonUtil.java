package DorriNo;

/** The string helpers under the name some callers use. */
final class CommonUtil extends StringUtil {
}
