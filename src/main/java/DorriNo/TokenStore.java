package DorriNo;

import java.io.IOException;
import java.util.Map;

/**
 * Where a connection's OAuth tokens are kept between connections ({@link TokenStoreFactory} chooses it).
 */
public interface TokenStore {
	/** Keeps the tokens by name, in place of those kept before. */
	void save(Map<String, String> tokens) throws IOException;

	/** The tokens kept, by name; none when nothing was kept. */
	Map<String, String> load() throws IOException;
}
