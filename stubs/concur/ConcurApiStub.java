package concur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A stand-in for the Concur REST API and its OAuth server, for tests and the example: a JDK
 * HttpServer on 127.0.0.1 serving the data of concur-data.json beside this file. Data requests need
 * an access token it knows (the data's tokens). It serves the v3 collections (offset/limit paging
 * with NextPage, filters by query parameter, items by id), identity v4 Users
 * (startIndex/count/totalResults), list v4 items (page and children), the user details API (an
 * inactive user is refused), the v4 expenses of a report, HTML replies for the data's html paths,
 * and XML instead of JSON when asked for application/xml.
 * Start: java stubs/concur/ConcurApiStub.java PORT [DATA_FILE]
 */
public class ConcurApiStub {
	private final HttpServer server;
	private final Map<String, Object> data;
	private final Set<String> tokens = new HashSet<String>();

	private ConcurApiStub(int port, Path dataFile) throws IOException {
		data = (Map<String, Object>) new Json(Files.readString(dataFile)).value();
		tokens.addAll(map(data.get("tokens")).keySet());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				serve(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, "application/json", Json.write(error(e.toString())));
			}
		});
		server.start();
	}

	/** Starts the stand-in on the port (0 for a free one) with the data beside this file. */
	public static ConcurApiStub start(int port) throws IOException {
		return new ConcurApiStub(port, Path.of("stubs/concur/concur-data.json"));
	}

	public static void main(String[] args) throws IOException {
		ConcurApiStub stub = new ConcurApiStub(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/concur/concur-data.json"));
		System.out.println("Concur API stand-in on " + stub.url() + " (token: " + stub.tokens.iterator().next() + ")");
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The access token the data seeds. */
	public String seedToken() {
		return (String) data.get("seedToken");
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
		Map<String, String> query = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String token = auth == null ? null : auth.replaceFirst("^(Bearer|OAuth) ", "");
		Object reply;
		int status = 200;
		if (!tokens.contains(token)) {
			status = 401;
			reply = error("Invalid or missing access token.");
		} else if (list(data.get("html")).contains(path)) {
			send(exchange, 404, "text/html", "<html><body><h1>Not Found</h1></body></html>");
			return;
		} else {
			Object[] result = route(path, query, (String) map(data.get("tokens")).get(token));
			status = (Integer) result[0];
			reply = result[1];
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept");
		if (accept != null && accept.contains("xml")) {
			send(exchange, status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Json.toXml("Response", reply));
		} else {
			send(exchange, status, "application/json", Json.write(reply));
		}
	}

	/** The status and the reply of a data request. */
	private Object[] route(String path, Map<String, String> query, String tokenUser) {
		String[] parts = path.substring(1).split("/");
		Object[] travelOrForms = routeTravelAndForms(path, tokenUser);
		if (travelOrForms != null) {
			return travelOrForms;
		}
		if (path.startsWith("/api/user/v1.0/user")) {
			for (Object user : list(data.get("usersDetails"))) {
				if (map(user).get("LoginId").toString().equalsIgnoreCase(query.get("loginID"))) {
					return Boolean.FALSE.equals(map(user).get("Active"))
							? new Object[] { 400, error("InActive User: " + query.get("loginID")) } : new Object[] { 200, user };
				}
			}
			return new Object[] { 404, error("Invalid LoginId") };
		}
		if (path.startsWith("/expensereports/v4/users/") && path.endsWith("/expenses")) {
			if (!parts[5].equals("TRAVELER") && !parts[5].equals("PROXY")) {
				return new Object[] { 400, error("Invalid context type: " + parts[5]) };
			}
			List<Object> expenses = new ArrayList<Object>();
			for (Object expense : list(data.get("expenses"))) {
				if (parts[7].equals(map(expense).get("reportId")) && parts[3].equals(map(expense).get("userId"))) {
					expenses.add(expense);
				}
			}
			return new Object[] { 200, expenses };
		}
		if (path.startsWith("/list/v4/")) {
			return listItems(parts, query);
		}
		Map<String, Object> collections = map(data.get("collections"));
		String collection = collections.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/'));
		Map<String, Object> spec = map(collections.get(collection));
		if (spec == null) {
			return new Object[] { 404, error("No such resource: " + path) };
		}
		List<Object> items = list(spec.get("items"));
		if (!collection.equals(path)) {
			String id = path.substring(collection.length() + 1);
			for (Object item : items) {
				if (id.equals(field(map(item), "id"))) {
					return new Object[] { 200, item };
				}
			}
			return new Object[] { 404, error("The resource " + id + " was not found.") };
		}
		Map<String, Object> filters = spec.containsKey("filters") ? map(spec.get("filters")) : Map.of();
		List<Object> found = new ArrayList<Object>();
		for (Object item : items) {
			boolean match = true;
			for (Map.Entry<String, String> param : query.entrySet()) {
				String name = filters.containsKey(param.getKey()) ? (String) filters.get(param.getKey()) : param.getKey();
				if (!List.of("offset", "limit", "startindex", "count").contains(param.getKey().toLowerCase())) {
					match &= param.getValue().equalsIgnoreCase(field(map(item), name));
				}
			}
			String self = (String) spec.get("selfFilter");
			if (self != null && !query.containsKey(self)) {
				match &= tokenUser.equalsIgnoreCase(field(map(item), (String) filters.get(self)));
			}
			if (match) {
				found.add(item);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if ("v4".equals(spec.get("paging"))) {
			int start = Integer.parseInt(query.getOrDefault("startIndex", "1"));
			int count = Integer.parseInt(query.getOrDefault("count", "100"));
			reply.put("totalResults", found.size());
			reply.put("startIndex", start);
			reply.put("itemsPerPage", count);
			reply.put("Resources", found.subList(Math.min(start - 1, found.size()), Math.min(start - 1 + count, found.size())));
			return new Object[] { 200, reply };
		}
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
		reply.put("Items", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
		String next = null;
		if (offset + limit < found.size()) {
			StringBuilder url = new StringBuilder(url() + path + "?");
			for (Map.Entry<String, String> param : query.entrySet()) {
				if (!param.getKey().equalsIgnoreCase("offset") && !param.getKey().equalsIgnoreCase("limit")) {
					url.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8)).append('&');
				}
			}
			next = url + "offset=" + (offset + limit) + "&limit=" + limit;
		}
		reply.put("NextPage", next);
		return new Object[] { 200, reply };
	}

	/** list/v4/items/{id}, list/v4/lists/{listId}/children, list/v4/[lists/{listId}/]items/{id}/children. */
	private Object[] listItems(String[] parts, Map<String, String> query) {
		boolean children = parts[parts.length - 1].equals("children");
		String itemId = parts[2].equals("items") ? parts[3] : parts.length > 5 ? parts[5] : null;
		String listId = parts[2].equals("lists") ? parts[3] : null;
		List<Object> found = new ArrayList<Object>();
		for (Object item : list(data.get("listItems"))) {
			Map<String, Object> fields = map(item);
			if (!children && fields.get("id").equals(itemId)) {
				return new Object[] { 200, item };
			}
			if (children && (itemId != null ? itemId.equals(fields.get("parentId"))
					: listId.equals(fields.get("listId")) && fields.get("parentId") == null)) {
				found.add(item);
			}
		}
		if (!children) {
			return new Object[] { 404, error("Item not found: " + itemId) };
		}
		int size = Integer.parseInt(query.getOrDefault("limit", "100"));
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		Map<String, Object> pageInfo = new LinkedHashMap<String, Object>();
		pageInfo.put("number", page);
		pageInfo.put("size", size);
		pageInfo.put("totalElements", found.size());
		pageInfo.put("totalPages", (found.size() + size - 1) / size);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("content", found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
		reply.put("page", pageInfo);
		return new Object[] { 200, reply };
	}

	private static String field(Map<String, Object> item, String name) {
		for (Map.Entry<String, Object> field : item.entrySet()) {
			if (field.getKey().equalsIgnoreCase(name)) {
				return String.valueOf(field.getValue());
			}
		}
		return null;
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("Message", message);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("Error", error);
		return reply;
	}

	private static Map<String, Object> map(Object value) {
		return (Map<String, Object>) value;
	}

	private static List<Object> list(Object value) {
		return value == null ? new ArrayList<Object>() : (List<Object>) value;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A small JSON reader and writer (objects as LinkedHashMap, arrays as ArrayList). */
	static final class Json {
		private final String text;
		private int pos;

		Json(String text) {
			this.text = text;
		}

		Object value() {
			while (Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			char c = text.charAt(pos);
			if (c == '{' || c == '[') {
				pos++;
				Map<String, Object> object = new LinkedHashMap<String, Object>();
				List<Object> array = new ArrayList<Object>();
				while (true) {
					while (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',') {
						pos++;
					}
					if (text.charAt(pos) == '}' || text.charAt(pos) == ']') {
						pos++;
						return c == '{' ? object : array;
					}
					if (c == '{') {
						String name = (String) value();
						pos = text.indexOf(':', pos) + 1;
						object.put(name, value());
					} else {
						array.add(value());
					}
				}
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (pos++; text.charAt(pos) != '"'; pos++) {
					if (text.charAt(pos) == '\\') {
						char e = text.charAt(++pos);
						sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'u' ? (char) Integer.parseInt(text.substring(pos + 1, (pos += 4) + 1), 16) : e);
					} else {
						sb.append(text.charAt(pos));
					}
				}
				pos++;
				return sb.toString();
			}
			int start = pos;
			while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			String word = text.substring(start, pos);
			return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word)
					: word.contains(".") ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
		}

		static String write(Object value) {
			if (value instanceof Map) {
				StringBuilder sb = new StringBuilder("{");
				for (Map.Entry<String, Object> member : ((Map<String, Object>) value).entrySet()) {
					sb.append(sb.length() > 1 ? "," : "").append(write(member.getKey())).append(':').append(write(member.getValue()));
				}
				return sb.append('}').toString();
			}
			if (value instanceof List) {
				StringBuilder sb = new StringBuilder("[");
				for (Object item : (List<Object>) value) {
					sb.append(sb.length() > 1 ? "," : "").append(write(item));
				}
				return sb.append(']').toString();
			}
			if (value instanceof String) {
				return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
			}
			return String.valueOf(value);
		}

		/** The value as an element: members are child elements, an array repeats its element. */
		static String toXml(String name, Object value) {
			StringBuilder sb = new StringBuilder();
			if (value instanceof List) {
				for (Object item : (List<Object>) value) {
					sb.append(toXml(name, item));
				}
				return sb.toString();
			}
			sb.append('<').append(name).append('>');
			if (value instanceof Map) {
				for (Map.Entry<String, Object> member : ((Map<String, Object>) value).entrySet()) {
					sb.append(toXml(member.getKey(), member.getValue()));
				}
			} else if (value != null) {
				sb.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			return sb.append("</").append(name).append('>').toString();
		}
	}

	/**
	 * The form types and the forms of a type (report/Forms[/code]), trips (travel/trip/v1.1, all of
	 * them or one by id) and report details (v2.0/report/id, only for the report's owner).
	 */
	private Object[] routeTravelAndForms(String path, String tokenUser) {
		String forms = "/api/expense/expensereport/v1.1/report/Forms";
		if (path.equals(forms)) {
			return new Object[] { 200, data.get("formTypes") };
		}
		if (path.startsWith(forms + "/")) {
			Object found = map(data.get("formsByCode")).get(path.substring(forms.length() + 1));
			return found == null ? new Object[] { 404, error("No such form type.") } : new Object[] { 200, found };
		}
		String trips = "/api/travel/trip/v1.1";
		if (path.equals(trips)) {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("Items", data.get("trips"));
			reply.put("NextPage", null);
			return new Object[] { 200, reply };
		}
		if (path.startsWith(trips + "/")) {
			for (Object trip : list(data.get("trips"))) {
				if (path.substring(trips.length() + 1).equals(map(trip).get("ID"))) {
					return new Object[] { 200, trip };
				}
			}
			return new Object[] { 404, error("Trip not found.") };
		}
		String details = "/api/expense/expensereport/v2.0/report/";
		if (path.startsWith(details)) {
			String id = path.substring(details.length());
			for (Object report : list(map(map(data.get("collections")).get("/api/v3.0/expense/reports")).get("items"))) {
				if (id.equals(map(report).get("ID"))) {
					return !tokenUser.equalsIgnoreCase((String) map(report).get("OwnerLoginID"))
							? new Object[] { 403, error("You are not allowed to see this report.") }
							: new Object[] { 200, map(data.get("reportDetails")).get(id) };
				}
			}
			return new Object[] { 404, error("Report not found.") };
		}
		return null;
	}
}
