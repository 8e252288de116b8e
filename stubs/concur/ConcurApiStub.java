// Stand-in for the Concur REST API and its OAuth server, for tests and the example (see the class comment).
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
 * with NextPage, filters by query parameter, items by id under the same filters), identity v4 Users
 * (startIndex/count/totalResults), list v4 items (page and children), the user details API (an
 * inactive user is refused), the v4 expenses of a report, HTML replies for the data's html paths,
 * and XML instead of JSON when asked for application/xml; further down, forms and their fields,
 * trips and report details, the trip approval and workflow action POSTs, the OAuth endpoints and
 * the Swagger files.
 * Start: java stubs/concur/ConcurApiStub.java PORT [DATA_FILE]
 */
public class ConcurApiStub {
	private final HttpServer server;
	private final Map<String, Object> data;

	private ConcurApiStub(int port, Path dataFile) throws IOException {
		data = (Map<String, Object>) new Json(Files.readString(dataFile)).value();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				serve(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, "application/json", Json.write(error(e.toString())));
			}
		});
		server.createContext("/swagger/", exchange -> serveSwagger(exchange, dataFile.resolveSibling("swagger")));
		server.start();
	}

	/** Starts the stand-in on the port (0 for a free one) with the data beside this file. */
	public static ConcurApiStub start(int port) throws IOException {
		return new ConcurApiStub(port, Path.of("stubs/concur/concur-data.json"));
	}

	public static void main(String[] args) throws IOException {
		ConcurApiStub stub = new ConcurApiStub(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/concur/concur-data.json"));
		System.out.println("Concur API stand-in on " + stub.url() + " (token: " + stub.seedToken() + ")");
	}

	/**
	 * The base URL is plain HTTP on the loopback address, unlike the Concur API, which is served
	 * over HTTPS.
	 */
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

	/** GET /swagger/NAME: the Swagger document NAME of the swagger folder beside the data; no token needed. */
	private static void serveSwagger(HttpExchange exchange, Path folder) throws IOException {
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/swagger/".length())).normalize();
		if (file.startsWith(folder) && Files.isRegularFile(file)) {
			send(exchange, 200, "application/json", Files.readString(file));
		} else {
			send(exchange, 404, "application/json", Json.write(error("No such document.")));
		}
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
		if (oauth(exchange, path, query, token)) {
			return;
		}
		Object reply;
		int status = 200;
		if (!map(data.get("tokens")).containsKey(token)) {
			status = 401;
			reply = error("Invalid or missing access token.");
		} else if (list(data.get("html")).contains(path)) {
			send(exchange, 404, "text/html", "<html><body><h1>Not Found</h1></body></html>");
			return;
		} else if (isPost(exchange, path)) {
			send(exchange, 200, "application/xml", post(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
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
		if (!collection.equals(path)) {
			String id = path.substring(collection.length() + 1);
			for (Object item : found) {
				if (id.equals(field(map(item), "id"))) {
					return new Object[] { 200, item };
				}
			}
			return new Object[] { 404, error("The resource " + id + " was not found.") };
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

	// The POST endpoints: trip approval (tws/v1.0/TripApproval/DoApproval) and report workflow
	// actions (expense/expensereport/v1.1/report/{id}/workflowaction), checked against the data's
	// tripApprovals and workflowReports, whose status they change.

	/** The bodies of the POST requests received, in order. */
	public List<String> posts() {
		return posts;
	}

	private final List<String> posts = new java.util.concurrent.CopyOnWriteArrayList<String>();

	private static boolean isPost(HttpExchange exchange, String path) {
		return exchange.getRequestMethod().equals("POST") && (path.equals("/api/tws/v1.0/TripApproval/DoApproval")
				|| path.matches("/api/expense/expensereport/v1\\.1/report/[^/]+/workflowaction"));
	}

	private String post(String path, String body) {
		posts.add(body);
		org.w3c.dom.Element request = null;
		try {
			request = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(body))).getDocumentElement();
		} catch (Exception e) {
			// answered as a failure below
		}
		if (path.endsWith("/workflowaction")) {
			String[] reply = workflowAction(path.split("/")[6], request);
			return "<ActionStatus xmlns=\"http://www.concursolutions.com/api/expense/expensereport/2011/03\"><Message>"
					+ escape(reply[1]) + "</Message><Status>" + reply[0] + "</Status></ActionStatus>";
		}
		String error = request == null ? "The request is not well-formed XML." : approve(request);
		return "<TripApprovalRS status=\"" + (error == null ? "success\"" : "failure\" error=\"" + escape(error) + "\"") + "/>";
	}

	/** Decides a pending trip for its approver; the error, or null when done. */
	private String approve(org.w3c.dom.Element request) {
		String itin = text(request, "ItinLocator");
		String locator = itin != null ? itin : text(request, "RecordLocator");
		String action = String.valueOf(text(request, "Action"));
		for (Object item : list(data.get("tripApprovals"))) {
			Map<String, Object> trip = map(item);
			if (locator != null && locator.equals(trip.get(itin != null ? "ItinLocator" : "RecordLocator"))) {
				if (!"pending".equals(trip.get("Status"))) {
					return "Trip " + locator + " has already been decided.";
				}
				if (!trip.get("Approver").equals(text(request, "ApproverLogin"))) {
					return text(request, "ApproverLogin") + " is not the approver of trip " + locator + ".";
				}
				if (!action.equalsIgnoreCase("approve") && !action.equalsIgnoreCase("reject")) {
					return "Unknown action: " + action;
				}
				trip.put("Status", action.equalsIgnoreCase("approve") ? "approved" : "rejected");
				return null;
			}
		}
		return "Trip " + locator + " was not found.";
	}

	/** The status and the message of an action on a report pending approval. */
	private String[] workflowAction(String id, org.w3c.dom.Element request) {
		Map<String, Object> report = null;
		for (Object item : list(data.get("workflowReports"))) {
			report = id.equals(map(item).get("WorkflowId")) ? map(item) : report;
		}
		String action = request == null ? null : text(request, "Action");
		if (request == null) {
			return new String[] { "FAILURE", "The request is not well-formed XML." };
		} else if (report == null) {
			return new String[] { "FAILURE", "Report " + id + " was not found." };
		} else if (!"Pending Approval".equals(report.get("Status"))) {
			return new String[] { "FAILURE", "Report " + id + " is not pending approval." };
		} else if (!"approve".equalsIgnoreCase(action) && !"send back to employee".equalsIgnoreCase(action)) {
			return new String[] { "FAILURE", "Unknown action: " + action };
		}
		report.put("Status", "approve".equalsIgnoreCase(action) ? "Approved" : "Sent Back");
		return new String[] { "SUCCESS", "Report " + id + ": " + report.get("Status") };
	}

	private static String text(org.w3c.dom.Element element, String name) {
		org.w3c.dom.NodeList found = element.getElementsByTagName(name);
		return found.getLength() == 0 ? null : found.item(0).getTextContent().trim();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
	 * The form types and the forms of a type (report/Forms[/code]), the fields of a form
	 * (report/Form/id/Fields), trips (travel/trip/v1.1, all of them or one by id) and report details
	 * (v2.0/report/id, only for the report's owner).
	 */
	private Object[] routeTravelAndForms(String path, String tokenUser) {
		String forms = "/api/expense/expensereport/v1.1/report/Forms";
		if (path.equals(forms)) {
			return new Object[] { 200, data.get("formTypes") };
		}
		if (path.matches("/api/expense/expensereport/v1\\.1/report/Form/[^/]+/Fields")) {
			Object found = map(data.get("formFields")).get(path.split("/")[7]);
			return found == null ? new Object[] { 404, error("No such form.") } : new Object[] { 200, found };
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

	// The OAuth endpoints. The authorize endpoint (.../authorize, or Login.aspx of the old OAuth)
	// stands for the sign-in page: it redirects to the redirect_uri with a code it issues for the
	// seed token's user. The token endpoint (.../token, or GetAccessToken.ashx) exchanges such a
	// code once, or a refresh token (the data's refreshTokens, and those it issued) together with the
	// access token it belongs to, for a new access token, which replaces the old one. It answers an
	// XML Access_Token (Token, Refresh_Token, Expiration_Date an hour ahead), or an XML Error with a
	// Message. Parameters come in the query or as a form body, the client secret in the body alone;
	// a client of the data's clients must give its own secret.

	private final Set<String> codes = new HashSet<String>();

	private boolean oauth(HttpExchange exchange, String path, Map<String, String> query, String token) throws IOException {
		String name = path.toLowerCase();
		if (name.endsWith("/authorize") || name.endsWith("/login.aspx")) {
			String code = "code-" + java.util.UUID.randomUUID();
			codes.add(code);
			String redirect = query.get("redirect_uri");
			exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return true;
		}
		if (!name.endsWith("/token") && !name.endsWith("/getaccesstoken.ashx")) {
			return false;
		}
		boolean secretInUrl = query.containsKey("client_secret");
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		Map<String, Object> refreshTokens = map(data.get("refreshTokens"));
		Map<String, Object> clients = map(data.get("clients"));
		String refresh = query.get("refresh_token");
		String user = null;
		String error;
		// grant_type is never read: a code, or else a refresh_token, picks the grant, while an
		// OAuth 2 token endpoint such as Concur's requires grant_type and refuses a request
		// without it.
		if (secretInUrl || clients.containsKey(query.get("client_id")) && !clients.get(query.get("client_id")).equals(query.get("client_secret"))) {
			error = secretInUrl ? "The client secret belongs in the form body, not in the URL." : "Invalid client secret.";
		} else if (query.containsKey("code")) {
			error = codes.remove(query.get("code")) ? null : "Invalid authorization code: " + query.get("code");
			user = (String) map(data.get("tokens")).get(seedToken());
			refresh = "refresh-" + java.util.UUID.randomUUID();
		} else if (!refreshTokens.containsKey(refresh)) {
			error = "Invalid refresh token.";
		} else if (!refreshTokens.get(refresh).equals(token)) {
			error = "The access token does not belong to the refresh token.";
		} else {
			error = null;
			user = (String) map(data.get("tokens")).remove(token);
		}
		if (error != null) {
			send(exchange, 400, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Message>" + escape(error) + "</Message></Error>");
			return true;
		}
		String issued = "token-" + java.util.UUID.randomUUID();
		map(data.get("tokens")).put(issued, user);
		refreshTokens.put(refresh, issued);
		// Both token paths get this XML reply, whereas Concur's OAuth 2 token endpoint answers
		// JSON with members such as access_token, refresh_token and expires_in.
		send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Access_Token><Instance_Url>" + url()
				+ "/</Instance_Url><Token>" + issued + "</Token><Expiration_Date>" + java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
				+ "</Expiration_Date><Refresh_Token>" + refresh + "</Refresh_Token></Access_Token>");
		return true;
	}
}
