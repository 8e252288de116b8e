/*
 * Adds only a constructor that passes its RequestSettings to RestClient.
 */
package DorriNo;

/** A {@link RestClient} for {@link RequestSettings}, as the token refresher names it. */
public class RequestClient extends RestClient {
	public RequestClient(RequestSettings request) {
		super(request);
	}
}
