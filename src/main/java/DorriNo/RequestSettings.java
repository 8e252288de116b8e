/*
 * Adds only a constructor that passes the URL and the timeout to RestRequest.
 */
package DorriNo;

/** A {@link RestRequest} to a URL with a timeout, as the token refresher names it. */
public class RequestSettings extends RestRequest {
	public RequestSettings(String url, int timeout) {
		super(url, timeout);
	}
}
