/*
 * Helps the query builders turn filters into request URLs and read WHERE comparisons. buildPathUrl
 * picks an endpoint template, fills its places from the filters and marks which filters it used.
 * buildQueryString then puts the remaining filters after '?', so the two must be called in that
 * order on the same list. getHeaders parses CustomHeaders text into an ordered map.
 */
package DorriNo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers of the query builders: request headers, URLs from endpoint templates and filters, and the
 * values of WHERE comparisons.
 */
final class QueryUtil {
	private QueryUtil() {
	}

	/** The headers of the session's CustomHeaders setting, one "Name: value" a line. */
	static Map<String, String> getHeaders(ExportSession session) {
		return getHeaders(session.getProperty("CustomHeaders"));
	}

	/** The headers of a CustomHeaders text, one "Name: value" a line. */
	static Map<String, String> getHeaders(String customHeaders) {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		// Each line is split at its first colon, so values may contain colons. A line with no
		// colon, or one that starts with a colon, is skipped. A repeated name keeps its first
		// position but takes the last value.
		for (String line : StringUtil.split(customHeaders, "\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	static String buildUrl(ArrayList<QueryParam> filters, String[] templates, boolean encode, boolean ignoreCase, boolean markUsed) {
		return buildPathUrl(filters, templates, encode, ignoreCase, markUsed);
	}

	/**
	 * Fills the {name} places of the template whose places the filters fill best (the one with the
	 * most places, all filled); places no filter fills are left out. With markUsed, the filters put
	 * in the path are left out of the query string.
	 */
	static String buildPathUrl(ArrayList<QueryParam> filters, String[] templates, boolean encode, boolean ignoreCase, boolean markUsed) {
		// Ties go to the earliest template, because only a strictly larger count replaces best. A
		// template with no places counts 0, which beats the starting -1. Example: with the filter
		// id=5, the templates "/users" and "/users/{id}" select the second.
		String best = templates[0];
		int bestPlaces = -1;
		for (String template : templates) {
			String[] places = template.split("\\{", -1);
			boolean filled = true;
			for (int i = 1; i < places.length; i++) {
				filled &= find(filters, places[i].substring(0, places[i].indexOf('}')), ignoreCase) != null;
			}
			if (filled && places.length - 1 > bestPlaces) {
				best = template;
				bestPlaces = places.length - 1;
			}
		}
		// Clears marks left by an earlier build, so buildQueryString sees only the choices made
		// for this URL.
		for (QueryParam filter : filters) {
			filter.inPath = false;
		}
		StringBuilder url = new StringBuilder();
		String[] parts = best.split("\\{", -1);
		url.append(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			int close = parts[i].indexOf('}');
			QueryParam filter = find(filters, parts[i].substring(0, close), ignoreCase);
			if (filter != null) {
				// URLEncoder writes a space as '+', which is turned into %20 for the path. Without
				// markUsed, the filter also stays in the query string.
				url.append(encode ? URLEncoder.encode(filter.value, StandardCharsets.UTF_8).replace("+", "%20") : filter.value);
				filter.inPath = markUsed;
			}
			url.append(parts[i].substring(close + 1));
		}
		// A place left unfilled leaves "/a//b", which this collapses to "/a/b".
		return url.toString().replace("//", "/");
	}

	/** The filters not put in the path, as "?name=value&...", or "" when there are none. */
	static String buildQueryString(ArrayList<QueryParam> filters, boolean encode) {
		StringBuilder query = new StringBuilder();
		for (QueryParam filter : filters) {
			if (!filter.inPath) {
				// The query string keeps '+' for spaces, for example "?name=a+b&page=2".
				query.append(query.length() == 0 ? "?" : "&").append(filter.name).append('=')
						.append(encode ? URLEncoder.encode(filter.value, StandardCharsets.UTF_8) : filter.value);
			}
		}
		return query.toString();
	}

	private static QueryParam find(ArrayList<QueryParam> filters, String name, boolean ignoreCase) {
		for (QueryParam filter : filters) {
			if (StringUtil.equals(filter.name, name, ignoreCase)) {
				return filter;
			}
		}
		return null;
	}

	/** Binds the node's value to the parameter value. */
	static Object bind(ParamNode node, ParamValue value) {
		value.value = node.getString(null);
		return value;
	}

	/**
	 * Reads a comparison of a table column with a literal (either side): the column goes to param
	 * and paramVal, the literal's text to paramVal. With a qualifier given, the column must carry it.
	 * False for other comparisons.
	 */
	static boolean extractComparison(ComparisonExpression expr, ParamValue param, ParamValue paramVal, ValueMap columns,
			ComparisonOperator operator, String qualifier) {
		// The column is the left side when that side is a column reference, otherwise the right
		// side, so "5 = price" reads as column price with literal 5.
		Expression column = expr.getLeft() instanceof ColumnReference ? expr.getLeft() : expr.getRight();
		Expression literal = column == expr.getLeft() ? expr.getRight() : expr.getLeft();
		// The qualifier is checked only when one is given; an empty qualifier accepts any column.
		if (!(column instanceof ColumnReference) || !(literal instanceof LiteralExpression) || !columns.containsKey(column.getName())
				|| !StringUtil.isEmpty(qualifier) && !StringUtil.equalsIgnoreCase(qualifier, column.getQualifier())) {
			return false;
		}
		param.column = columns.get(column.getName());
		paramVal.column = param.column;
		paramVal.value = literal.getString(null);
		return true;
	}
}
