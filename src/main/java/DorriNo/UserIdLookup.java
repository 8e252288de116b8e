/*
 * Looks up the current user through a GET on the Users API and stores the first user's ID in the
 * session parameters.
 */
package DorriNo;

/**
 * Finds the id of the current user (the connection's LoginId, or else the owner of the access
 * token) from the Users API and keeps it as the connection's "userid" parameter.
 */
public class UserIdLookup {
	public void run(ExportSession session) throws DriverException {
		RecordReader row = new RecordReader();
		StringUtil.mergeInto(session.getRequestRow(), row, true);
		String loginId = row.get("loginid");
		// The path is appended to baseurl as it stands, so baseurl must end with a slash.
		row.put("url", row.get("baseurl") + "v3.0/common/users"
				+ (StringUtil.isEmpty(loginId) ? "" : "?user=" + StringUtil.urlEncode(loginId)));
		row.put("repeatElementXPath", "/json/Items");
		row.put("requestType", "GET");
		row.put("requestOperation", "select");
		RecordReader[] users = session.execute(new ConcurDataExecutor(), row);
		// With no user found, the userid parameter is left as it was.
		if (users.length > 0) {
			ParameterStore.set(ParameterStore.getSessionParameters(session), "userid", users[0].get("ID"));
		}
	}
}
