/*
 * Parses a URL once with java.net.URI; a malformed URL throws an IllegalArgumentException.
 */
package DorriNo;

import java.net.URI;

/** The parts of a URL. */
public class UrlParser {
	private final URI uri;

	public UrlParser(String url) {
		this.uri = URI.create(url);
	}

	public String getHost() {
		return uri.getHost();
	}
}
