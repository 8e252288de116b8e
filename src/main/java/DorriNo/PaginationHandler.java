/*
 * Runs paged export requests. handle reads the session's page token and builds the request URL for
 * the table; v4 endpoints drop api/ from the base url. It fills requestRow with report XPaths,
 * aggregate mappings and a GET select, then dispatches it to a data executor with this handler or
 * a table-specific exporter as receiver. export then runs once per row: the first row fixes the
 * column map, adds the current key and trip cancel columns, and on v4 endpoints stores the next
 * page key in the PageProvider. firstPage, currentKey, slicerId and mirrorValues carry state from
 * handle into export and are reset for each form code.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents paginationHandler service export handler.This is a handler to handle
 * pagination when export row request is received.
 *
 */
public class PaginationHandler extends JsonReportTask implements ServiceHandler, Exporter {

	private HashMap columnIndexMap;
	private boolean firstPage = true; 
	private String slicerId="";
	private String currentKey="";
	private Hashtable<String, String> internalNames = new Hashtable<String, String>();
	private Hashtable mirrorValues = new Hashtable();
	private boolean isV4Endpoint=false;
	private boolean isListItems = false;
	private boolean isUsersDetails = false;
	private boolean useNextKey = false;
	PageProvider pageProvider;

	/**
	 * Handles export queries and dispatches the export request.
	 *
	 * @param session
	 *            session of the request to handle.
	 */
	@Override
	public void handle(final ExportSession session) throws DriverException {
		
		prepare(session);

		// Resolved on each handle call; export later stores the next page key or a parent item id
		// in it.
		pageProvider = (PageProvider) context.resolve("PageProvider");
		String urlPath = null;

		// Set the next token or page key here
		String rowsNext = session.getParam("rows@next");
		// For listitems, RowsNext can comprise of both page key and next token together, delimited by ':',
		// or only the page key
		isListItems = StringUtil.equalsSafe("listitemsv4", this.tableName);
		// Flag to fetch userDetails from usersdetails endpoint
		isUsersDetails = StringUtil.equalsSafe("usersdetails", this.tableName);

		if(isListItems){
			// A list-items token longer than four characters is taken as a page key, with a next
			// token after ':' if present, so p1:abc gives page key p1 and next token abc; shorter
			// or null tokens go to setNextToken unchanged.
			if (rowsNext != null && rowsNext.length() > 4) {

				// Format: pageKey:nextToken
				if (rowsNext.indexOf(':') != -1) {
					String ids[] = StringUtil.split(rowsNext, ":");
					writer.setPageKey(ids[0]);
					writer.setNextToken(ids[1]);
					useNextKey = true;
				}else{
					// Only the page key is present
					writer.setPageKey(rowsNext);
					useNextKey = true;
				}

			} else {
				// No page key present
				writer.setNextToken(rowsNext);
				useNextKey = false;
			}
		}else{
			// Other tables pass the token to the writer as it is.
			writer.setRowsNext(rowsNext);
		}


		//To get SlicerId
		slicerId = session.getParam("querySlicerId");

		//To set the writer with its slicer id, table and target
		writer.setSlicerId(slicerId);
		writer.configure(table,query.getTarget());

		//For v4 endpoints the 'api/' prefix is removed from the base url
		isV4Endpoint = StringUtil.toBoolean(session.getParam("other:isV4Endpoint"), false);

		if (isV4Endpoint) {
			baseUrl = StringUtil.replace(baseUrl, "api/", "");

			// Without a token, urlPath stays null here, so dispatch below falls back to the base
			// path.
			if (!StringUtil.isEmpty(rowsNext)) {
				if (useNextKey) {
					// Continue from the next key
					urlPath = buildUrl((writer.getNextKey()));
				}else { // Otherwise start from the base path
					urlPath = buildUrl((writer.getBasePath()));
				}
			}
		} else {
			// buildPagedUrl returns null for a null token, which leads to the same fallback.
			urlPath = buildPagedUrl(rowsNext);
		}
		currentKey = writer.getCurrentKey();
		
		
		// retrieve report path.
		boolean isReportDetailsRelated = StringUtil.toBoolean(session.getParam("isReportDetailsRelated"), false);
		String reportPathXpath = "";
		if (isReportDetailsRelated) {

			// Several repeat element XPaths are given as indexed parameters
			for (int xpathIndex = 0; xpathIndex < session.countParams("other:repeatElementXPath"); xpathIndex++) {
				// Each indexed repeat XPath is put under the same key, repeatElementXPath#, one
				// put per index.
				requestRow.put("repeatElementXPath#", session.getParamAt("other:repeatElementXPath",xpathIndex));
			}

		}else {
			// To retrieve the table and sub table report path.
			reportPathXpath = session.getParam("other:repeatElementXPath");
			if (StringUtil.isEmpty(reportPathXpath)) {
				reportPathXpath = parameters.getValue("other:repeatElementXPath");
			}
			// In JSON mode the path is always /json, whatever the session or parameters gave.
			reportPathXpath = writer.isJsonMode() ? "/json" : reportPathXpath;
			// Set the path used to aggregate info from responses.
		    requestRow.put("repeatElementXPath", reportPathXpath);

		    String subRepeatElementXpath = session.getParam("other:subRepeatElementXPath");
			if (!StringUtil.isEmpty(subRepeatElementXpath)) {
				requestRow.put("subRepeatElementXPath", subRepeatElementXpath);
			}

		}

		// Map internal names and aggregates of the columns
		for (ColumnMetaData colMd : schema.getColumns()) {
			// Map internal column name
			ColumnMapper.mapInternalName(colMd,internalNames,"other:internalName");

			// Map the aggregate column name
			String aggName = colMd.getAttribute("other:aggregate");
			if (!StringUtil.isEmpty(aggName)) {
				// For list items, need to set the column name with its actual name.
				if (isListItems) {
					// For list items the aggregate key is the repeat path plus the attribute, for
					// example /json/total.
					requestRow.put("other:aggregate#", reportPathXpath + "/" + colMd.getAttribute("other:aggregate"));
					requestRow.put("aggregatenames#", colMd.getName());
				}else {
					ColumnMapper.mapAggregates(colMd, requestRow, "other:aggregate", "other:aggregate#", "aggregatenames#");
				}
			}
		}

		//Initial request is a GET request
		requestRow.put("requestType", "GET");
		requestRow.put("requestOperation", "select");


		// Forms are requested once per form code; list items always send rows to this handler;
		// other tables choose a receiver by name.
		if (this.tableName.equals("forms")) {
			//Request each form code separately
			requestEachCode(urlPath);
		} else if (isListItems) {

			requestRow.put("url", (!StringUtil.isEmpty(urlPath)) ? urlPath : buildUrl((writer.getBasePath())));
			requestRow.put("tableName", this.tableName);
			context.dispatch(new ConcurDataExecutor(), requestRow,this);
		} else {

			//To dispatch a request
			requestRow.put("url", (!StringUtil.isEmpty(urlPath)) ? urlPath : buildUrl((writer.getBasePath())));
			dispatchRequest(session);
		}
	}


	/**
	 * Builds the url for the given path, appending the page size limit unless the
	 * page size is the default of 25.
	 */

	private String buildUrl(final String offset) throws DriverException{
		int pageSize = StringUtil.toInt(connection.getParameter("PageSize"),
				25);
		// PageSize 25 adds no limit, and 1 to 100 appends one, so PageSize 50 with path /items?x=1
		// gives /items?x=1&limit=50; any other value throws.
		if(pageSize == 25){
			return baseUrl + offset;
		}else if(pageSize > 100 || pageSize < 1){
			throw ErrorFactory.create("500", "Invalid PageSize: value must be greater than zero and equal or less than 100.");
		}else{
			return  baseUrl + offset + (StringUtil.contains(offset, "?", true) ? "&" : "?") + "limit=" + pageSize;
		}
	}


	/**
	 * To dispatch the request to the ConcurDataExecutor with the exporter
	 * chosen by the table name
	 */
	private void dispatchRequest(ExportSession session) throws DriverException{

		// The checks run in this order and the first substring match wins, so a name containing
		// both seat and charge goes to the seat mapper.
		if(tableName.contains("seat")){
			context.dispatch(new ConcurDataExecutor(), requestRow,
					new SeatDataMapper(session, currentKey, schema));
		}else if(tableName.contains("charge")){
			context.dispatch(new ConcurDataExecutor(), requestRow,
					new ChargeRowExporter(session , currentKey));
		}else if(tableName.contains("tripbookingsegments")){
			context.dispatch(new ConcurDataExecutor(), requestRow,
					new TripSegmentDataMapper(session, currentKey, schema));
		}else{
			context.dispatch(new ConcurDataExecutor(), requestRow,this);
		}

	}

	/**
	 * To form the next request url with urlpath + form code and dispatch a request
	 * for each form code
	 *
	 */
	private void requestEachCode(String urlPath) throws DriverException {
		for(String code:fetchFormCodes()){
			// Each code gets its own first-page mapping: firstPage and mirrorValues are reset, and
			// the code is exposed as a column named code.
			slicerId = "code";
			currentKey=code;
			firstPage = true;
			mirrorValues = new Hashtable();
			requestRow.put("url", (!StringUtil.isEmpty(urlPath)) ? urlPath : (baseUrl + writer.getBasePath() + currentKey));
			context.dispatch(new ConcurDataExecutor(), requestRow,this);
		}	

	}

	/**
	 * Handles the onReceive event for each rows received from the remote
	 * driver.
	 *
	 * @param row
	 *            row of result set.
	 *
	 * @throws DriverException
	 *             if an unexpected error occurs.
	 */
	@Override
	public void export(final RecordReader row) throws DriverException {

		//To set the mirrortooutput column values
		if (firstPage) {
			// The column layout is taken from the first row only; later rows are expected to match
			// it.
			columnIndexMap = row.getColumns();
			//Map record columns to internal names
			ColumnMapper.mapRecordFields(columnIndexMap , internalNames);
			//Add the current key as a column
			if(!StringUtil.isEmpty(currentKey)){
				putColumn(slicerId,currentKey);
			}
			// Trip tables get an iscanceled column here, which addTripStatus looks up for every
			// row.
			if(tableName.startsWith("trip")){
				putColumn("iscanceled","false");
			}
			//Map the mirror values of the columns
			ColumnMapper.mapMirrorValues( columnIndexMap,schema,query.getTableName(),mirrorValues,"other:mirrortooutput");

			firstPage = false;

			if(isV4Endpoint) {
				//Sets the value of pageProvider to nextKey or the page no based on the endpoint
				String pagekey = "";
				if(isListItems) { // for listitems, elements have currentPage and totalPages rather than startIndex

					// Unparsable values fall back to 1. With currentPage 2, totalPages 5 and
					// rows@next p1:abc the key is p1:3, and without a page key it is 3; on the
					// last page it stays empty.
					int page = StringUtil.toInt(row.getField("currentPage"), 1);
					int totPages = StringUtil.toInt(row.getField("totalPages"), 1);
					// Set it as nextKey only when totalpages is greater than currentPage
					if(page < totPages) {

						if (useNextKey) {
							pagekey = StringUtil.split(context.getString("rows@next"), ":")[0] + ":" + StringUtil.toText((page + 1));
						}else {
							pagekey = StringUtil.toText((page + 1));
						}	
					}
				}else { 
					int startidx = StringUtil.toInt(row.getField("startIndex") , 1);
					int totCount = StringUtil.toInt(row.getField("totalResults") , 1);
					// Next page starts one page later: by the count the request asks for, else by the PageSize.
					String count = extractParam(requestRow.get("url"), "count=");
					// extractParam returns the whole count=NN pair, so substring(6) drops the six
					// characters of count=. With startIndex 101, count=100 and totalResults 250,
					// the next key is 201; with startIndex 201 it stays empty because 301 exceeds
					// 250.
					int pageSize = count != null ? StringUtil.toInt(count.substring(6), 100) : StringUtil.toInt(connection.getParameter("PageSize"), 25);
					if (totCount >= startidx + pageSize) {
						pagekey = (startidx + pageSize) + "";
					}
				}
				pageProvider.setValue(pagekey);
			}
		}

		Vector values = row.getValues();

		//To set the trip status
		if(tableName.startsWith("trip")) addTripStatus(values);

		//To map the column values to the internal names used
		ColumnMapper.mapRecordValues(columnIndexMap,values, mirrorValues);

		// Rows with children overwrite the provider value with their id, and a missing flag counts
		// as true, so the last such row on the page wins.
		if (isListItems) {
			String id = row.getField("id");
			boolean hasChildren = StringUtil.toBoolean(row.getField("hasChildren"), true);
			if (hasChildren) {
				pageProvider.setValue(id);
			}
		} else if (isUsersDetails && null != row.getField("error_message") && StringUtil.contains(row.getField("error_message"), "InActive User", true)) {
			row.setField("Active", "false");
		}

		// Indicates that this row is completed.
		context.complete();
	}


	private void addTripStatus(Vector values) {
		// A tripstatus value of 2 marks the trip canceled; without that column or value the flag
		// stays false. The flag is stored in mirrorValues at the iscanceled position, overwriting
		// the previous row's.
		String currValue = "false";
		int index = (int) columnIndexMap.get("iscanceled");
		String tripstatus_prop="tripstatus";
		if(this.columnIndexMap.containsKey(tripstatus_prop)){
			index = (int) columnIndexMap.get(tripstatus_prop);
			if(values.size() > (index)){
				if(((String)values.get(index)).equals("2")){
					currValue = "true";
				}else{
					currValue = "false";
				}
			}
		}

		index = (int) columnIndexMap.get("iscanceled");
		mirrorValues.put(index,currValue);
	}

	private void putColumn(String column,String value) {

		// The new column goes at the next free position: with 5 columns mapped it gets index 5,
		// and its value is kept in mirrorValues under 5.
		Integer position = columnIndexMap.size();

		columnIndexMap.put(column,position );
		mirrorValues.put(position, value);

	}


	/**
	 * Builds the url for the api request from the limit and offset of the
	 * given url.
	 *
	 * @param urlPath
	 *            url string
	 * @return rebuilt pagination url
	 * @throws DriverException
	 */
	private String buildPagedUrl(String urlPath) throws DriverException {
		String offset;
		String limit;
		String resultURL = null;

		if(urlPath == null){
			return null;
		}

		// Only the limit and offset pairs of the token survive, so a token ending in
		// ?limit=10&offset=20 yields base url plus base path plus ?limit=10&offset=20.
		offset = extractParam(urlPath,"offset");
		limit = extractParam(urlPath,"limit");

		resultURL = baseUrl + writer.getBasePath();

		if (!StringUtil.isEmpty(limit)) {
			resultURL += StringUtil.contains(resultURL, "?", true) ? "&" : "?";
			resultURL += limit;
		}

		if (!StringUtil.isEmpty(offset)) {
			resultURL += StringUtil.contains(resultURL, "?", true) ? "&" : "?";
			resultURL += offset;
		}

		return resultURL;
	}


	/**
	 * Checks the string variable for the param value and returns the param
	 * value
	 *
	 * @param next
	 *            string
	 * @param searchstring
	 *            offset or limit string to find the respective value
	 * @return offset or limit value from the string.
	 */
	private String extractParam(String next, String searchstring) {
		// Returns the pair that starts at the first occurrence of searchstring and runs up to the
		// next & or the end, search text included; a?offset=5&limit=2 with offset gives offset=5,
		// and the result is null when the text is absent.
		int offsetIdx = next.indexOf(searchstring);
		if (offsetIdx == -1) {
			return null;
		}
		next = next.substring(offsetIdx);
		offsetIdx = next.indexOf("&");
		return next.substring(0, offsetIdx == -1 ? next.length() : offsetIdx);
	}



	/**
	 * Returns the name of this handler, which is empty.
	 *
	 * @return name of this handler.
	 */
	@Override
	public String getName() {
		return "";
	}
}
