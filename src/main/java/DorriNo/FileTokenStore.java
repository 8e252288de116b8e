/*
 * Persists a name/value map through java.util.Properties in UTF-8. save rewrites the whole file
 * from the given map, and load reads it back or returns an empty map when no file exists yet.
 */
package DorriNo;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A token store that keeps the tokens in a file, as name=value lines.
 */
class FileTokenStore implements TokenStore {
	private final Path file;

	FileTokenStore(Path file) {
		this.file = file;
	}

	@Override
	public void save(Map<String, String> tokens) throws IOException {
		Properties properties = new Properties();
		// Properties is a Hashtable, so a null name or value in tokens fails here, before the file
		// is opened.
		properties.putAll(tokens);
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			properties.store(out, null);
		}
	}

	@Override
	public Map<String, String> load() throws IOException {
		// A TreeMap, so loaded names come back sorted by name rather than in file order.
		TreeMap<String, String> tokens = new TreeMap<String, String>();
		if (Files.exists(file)) {
			Properties properties = new Properties();
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				properties.load(in);
			}
			properties.forEach((name, value) -> tokens.put((String) name, (String) value));
		}
		return tokens;
	}
}
