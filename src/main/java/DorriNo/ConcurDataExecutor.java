/*
 * Fetches data from the remote service for one export session and streams the reply into a parser.
 * handle picks the access token, builds the HTTP request with XML or JSON headers, creates and
 * configures the handlers, then sends. During the send, onHeader receives the content type and
 * onData receives each body chunk; onData feeds the chunk to the active handler and keeps the
 * start of the body in resultBuffer. A failed send is stored in error and may be suppressed for
 * known no-data replies, and execute decides from that outcome whether to finish the session.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.Hashtable;

/** 
 * ConcurDataExecutor implements the data retrieval logic. It sends the web request
 * built from the incoming ExportSession and feeds the response to the XML, JSON
 * or report handler.
 *  
 */
  
public class ConcurDataExecutor implements ServiceHandler, ErrorEventListener, ResponseListener, RecordEventListener, ExportEventListener {
	private ReportHandler reportHandler;
	private JsonHandler jsonHandler;
	private XmlHandler xmlHandler;
	private RequestSender requestSender;
	private HttpRequest request;

	private Exception error = null;
	/**
	 * Set in handle's catch block when a failed request counts as an empty result rather than an
	 * error.
	 */
	boolean errorSuppressed = false;
	protected ResponseBuffer chunkBuffer = new ResponseBuffer();
	protected ResponseBuffer resultBuffer = new ResponseBuffer();
	/**
	 * resultBuffer stops growing once its size reaches this value. The check runs before each
	 * append, so the last append can carry it past the limit.
	 */
	private int bufferLimit = 1024;
	private boolean xmlMode;
	private boolean reportDetailsMode = false;
	private String contentType;

	private boolean inactiveUser = false;
	
	// entry point
	@Override
	public void handle(ExportSession session) throws DriverException {
		// retrieve application session from ExportSession

		String activeToken = session.getProperty("accesstoken");
		// A token persisted on the connection replaces the session token when it is non-empty and
		// differs from it, ignoring case.
		String persistedToken = ((ConnectionProperties)session.getObject("connection")).getProperty("_persist_oauthaccesstoken");
		
		
		if(!StringUtil.isEmpty(persistedToken) && !StringUtil.equalsIgnoreCase(activeToken, persistedToken))
		{
			activeToken = persistedToken;
		}
			
		if (StringUtil.isEmpty(activeToken))
			throw ErrorFactory.create("500",
					"You must provide the OAuth access token. Refer to the help documentation to obtain the access token.");

		xmlMode = StringUtil.toBoolean(session.getProperty("useXML"), false);

		// construct a web request using application session details
		request = new HttpRequest(session.getUrl(), QueryUtil.getHeaders(session));
		// Picks the authorization scheme: Bearer when set, otherwise OAuth.
		boolean useNewOAuth = StringUtil.toBoolean(session.getProperty("UseNewOAuthVersion"), false);
		if (useNewOAuth)
			request.setAuthorization("Bearer " + activeToken);
		else
			request.setAuthorization("OAuth " + activeToken);

		// set timeout to 10 seconds
		if (StringUtil.toInt(session.getProperty("verbosity"), 0) < 3)
			request.setTimeout(10000);

		if (xmlMode) {
			// retrieve data in XML format
			request.setAccept("application/xml");
			request.setContentType("application/xml");
		} else {
			// retrieve data in JSON format
			request.setAccept("application/json");
			request.setContentType("application/json");
		}

		// use retrieved headers for sending the web request
		requestSender = new RequestSender(request);
		// Registers this object, so that onHeader and onData are called while send runs.
		requestSender.setListener(this);

		requestSender.setPostData(session.getProperty("postdata"));
		reportDetailsMode = StringUtil.toBoolean(session.getProperty("isReportDetailsRelated"), false);
		boolean isSlicerIDRelated = !StringUtil.isEmpty(session.getProperty("querySlicerId"));
		
		
		if(xmlMode) {
			xmlHandler = new XmlHandler(session);
			xmlHandler.setStreaming(true);
			xmlHandler.setCaseSensitive(true);
			xmlHandler.setTrimValues(true);
			xmlHandler.setStrictMode(false);
			xmlHandler.setListener(this);
		}
		
		
		// Report mode uses ReportHandler; otherwise a JsonHandler is built, even when XML mode has
		// also created an XmlHandler.
		if(reportDetailsMode) {
			reportHandler = new ReportHandler(session);
			reportHandler.setMode(ReportHandler.REPORT_MODE);
			reportHandler.setListener(this);
		}
			
		else {
			// processing response data using JsonHandler
			jsonHandler = new JsonHandler(session);
			jsonHandler.setStreaming(true);
			jsonHandler.setCaseSensitive(false);
			jsonHandler.setStrictMode(false);
			jsonHandler.setMode(JsonHandler.DEFAULT_MODE);
			// Maps each other:aggregate value to the aggregatenames value at the same index.
			jsonHandler.setAggregates(collectPairs(session, "other:aggregate", "aggregatenames"));
			jsonHandler.setListener(this);
		}
		
		// configure XML or JSON handler
		configureHandlers(session, xmlMode);
		
		// execute a web request
		String requestType = session.getProperty("requesttype");
		try {
			requestSender.send(requestType);
		} catch (Exception e) {
			// The failure is kept so that handle can rethrow it after the suppression checks.
			error = e;
			boolean isSelectOp = StringUtil.equalsIgnoreCase(session.getProperty("requestOperation"), "select");
			int statusCode = requestSender.getStatusCode();
			String errorMessage = StringUtil.describe(e);
			

			// Not found, an unknown item id, an invalid login or user, an inactive user, or a
			// missing employee all count as no data. The invalid login and user checks search the
			// body kept in resultBuffer; the other checks use the exception text.
			if(statusCode == 404)
				errorSuppressed = true;
			else if(statusCode == 400 && StringUtil.contains(errorMessage, "Invalid request parameter value for : itemId", true))
				errorSuppressed = true;
			else if (StringUtil.contains(getResult(), "Invalid LoginId", true)
					|| StringUtil.contains(getResult(), "Invalid User", true)) {
				errorSuppressed = true;
			}
			else if(StringUtil.contains(errorMessage, "InActive User:", true))
			{
				errorSuppressed = true;
				inactiveUser = true;
			}
			else if(StringUtil.contains(errorMessage, " Employee does not exist or an Invalid Employee.", true))
				errorSuppressed = true;
			// Any failed select in report mode or with a slicer id is suppressed as well, e.g. a
			// 500 on a report details select gives no rows instead of an error.
			errorSuppressed = errorSuppressed || (isSelectOp && (reportDetailsMode || isSlicerIDRelated));
			// An HTML content type, as recorded by onHeader, cancels the suppression whenever a
			// JSON or report handler exists.
			if((jsonHandler != null || reportHandler != null) &&  StringUtil.contains(contentType, "html", true))
				errorSuppressed = false;
		}
		
		if (!errorSuppressed && error != null)
			throw (DriverException) error;

		// try to parse retrieved response
		if(xmlMode)
			xmlHandler.start();
		else if(reportDetailsMode)
			reportHandler.start();
		else jsonHandler.start();
	}

	/**
	 * Passes paths to the handler chosen in the same XML, report, JSON order as handle. The
	 * mappings table stays empty in XML mode; in JSON mode it routes paging values to output
	 * names.
	 */
	private void configureHandlers(ExportSession session, boolean xmlMode) throws DriverException {
		// specify output element mappings
		Hashtable mappings = new Hashtable();

		if(xmlMode)
		{
			String itemsPath = session.getProperty("repeatElementXPath");
			xmlHandler.parse(mappings, itemsPath, true);
		}
		else if(reportDetailsMode)
		{
			ArrayList paths = new ArrayList();
			// Report mode accepts several repeat paths, one for each repeatElementXPath value.
			for(int i = 0; i < session.getCount("repeatElementXPath") ; i++)
			{
				paths.add(session.getValue("repeatElementXPath", i));
			}
			reportHandler.setRepeatPaths(paths);
		}
		else
		{
			
			String itemsPath = session.getProperty("repeatElementXPath");
			// ListItemsV4 replies report paging by page number and size. Other tables use
			// NextPage, startIndex and totalResults, with NextPage exposed as rows@next.
			if (StringUtil.equalsIgnoreCase(session.getProperty("tablename"), "ListItemsV4")) {
				// page details of the list items response
				mappings.put("/json/page/number", "currentPage");
				mappings.put("/json/page/size", "size");
				mappings.put("/json/page/totalElements", "totalElements");
				mappings.put("/json/page/totalPages", "totalPages");
				
			} else {
				// add next page, start index, total results
				mappings.put("/json/NextPage", "rows@next");
				mappings.put("/json/startIndex", "startIndex");
				mappings.put("/json/totalResults", "totalResults");	
			}
			if(!StringUtil.isEmpty(session.getProperty("subRepeatElementXPath")))
				jsonHandler.setSubRepeat(session.getProperty("subRepeatElementXPath"));
			// parse using JSON handler using discovered mappings
			jsonHandler.parse(mappings, itemsPath, true);
		}
	}

	/**
	 * Pairs the i-th value of from with the i-th value of to. A repeated key keeps its last value,
	 * and Hashtable throws NullPointerException on a null key or value.
	 */
	private Hashtable collectPairs(ExportSession session, String from, String to) throws DriverException {
		Hashtable table = new Hashtable();
		for (int i = 0; i < session.getCount(from); i++) {
			table.put(session.getValue(from, i), session.getValue(to, i));
		}
		return table;
	}

	@Override
	public void onErrorCode(int systemError, String host) {
		
	}

	@Override
	public void onNamedEvent(String path, int count, String subPath) {
		
	}

	@Override
	public void onWarning(int code, String message) {
		
	}

	@Override
	public void onStatus(int code) {
		
	}

	@Override
	public void onInfo(int code, String message) {
		
	}

	@Override
	public void onHeader(String name, String value) {
		// The content type goes to the first handler present, in XML, report, JSON order (the one
		// that parses the reply). It is also stored for the HTML check in handle.
		if (StringUtil.equalsIgnoreCase(name, "Content-Type")) {
			if(xmlHandler != null)
				xmlHandler.setContentType(value);
			else if(reportHandler != null)
				reportHandler.setContentType(value);
			else if(jsonHandler != null)
				jsonHandler.setContentType(value);
			contentType = value;
		}
		
	}

	@Override
	public void onFault(int code, String message, String otherInfo) {
		
	}

	@Override
	public void onFlags(String name, boolean[] flags) {
		
	}

	@Override
	public void onRecord(String name, String transport, String protocol, String host, String port, boolean isUrl) {
		
	}

	@Override
	public void onBinary(byte[] value, String name, String value_type, String classType, boolean[] isArray) {
		
	}

	@Override
	public void onText(String message) {
		
	}

	@Override
	public void onCode(int reason) {
		
	}

	@Override
	public void onTagged(String tag, int size, String value) {
		
	}

	/**
	 * Only kind 1 events carry body data. Once an error is recorded, every later chunk is ignored.
	 */
	@Override
	public void onData(int kind, long position, int valueType, byte[] value) {
		if(kind == 1 && error == null) {
			try {
				// append the chunk of data
				chunkBuffer.append(value);
	
				// append incoming data to resultBuffer to be used later when returning
				// an error response
				if (resultBuffer.size() < bufferLimit)
					resultBuffer.append(chunkBuffer);
	
				// parse incoming string
				if (xmlMode) {
					xmlHandler.feed(chunkBuffer.getContent());
				} else if (reportDetailsMode) {
					reportHandler.feed(chunkBuffer.getContent());
				} else {
					jsonHandler.feed(chunkBuffer.getContent());
				}
	
			} catch (DriverException e) {
				// A parse failure is stored here. If send itself then succeeds, handle rethrows
				// it, because the suppression checks only run when send throws.
				error = e;
			}
		}
	}

	/**
	 * @return all content received from remote service as a text
	 */
	public String getResult() throws DriverException {
		// Returns the start of the body held in resultBuffer, bounded as described at bufferLimit.
		return resultBuffer.getContent();
	}

	@Override
	public String getName() {
		return "";
	}

	/**
	 * Finishes the session unless a failure was suppressed, and finishes it even then for an
	 * inactive user. For example, a suppressed 404 skips finish, while a suppressed InActive User
	 * reply still calls it.
	 */
	@Override
	public void execute(ExportSession session) throws DriverException {
		if(!errorSuppressed || error == null || inactiveUser)
			session.finish();
	}

	@Override
	public void onRecords(ArrayList<RecordReader> records) throws DriverException {
		
	}
	
}
