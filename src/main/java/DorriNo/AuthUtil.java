package DorriNo;

/** The AuthScheme and query slicing helpers under the name the filter analysis uses. */
final class AuthUtil extends QueryBuilderUtils {
}
