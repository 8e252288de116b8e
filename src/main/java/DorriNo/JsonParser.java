package DorriNo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks a JSON text read by the project's {@link JsonTokenizer} and tells its listeners about each
 * element in order: startElement with the member name ("json" for the document's value), then the
 * value (characters with a value's text, or the members or entries of an object or array between
 * its brackets), then endElement with the name. Array entries have no name. The name stack holds
 * the open names and brackets (the innermost last); a "[" entry also holds the index of its current
 * entry. Options (config "Name=Value"): FireEventsOnBrackets tells about brackets as elements,
 * FireEndElementBeforeStackUpdate tells about an end before its name leaves the stack,
 * TrackNameStackIndexes keeps the indexes (-1 otherwise). The tokenizer always checks the whole
 * text and keeps no content beyond the walk, so validation, DOM and CacheContent change nothing.
 */
public class JsonParser {
	private final ArrayList<ParserListener> listeners = new ArrayList<ParserListener>();
	private final Map<String, String> options = new HashMap<String, String>();
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Integer> indexes = new ArrayList<Integer>();
	private String input;

	public void addParserListener(ParserListener listener) {
		listeners.add(listener);
	}

	public void setBuildDom(boolean buildDom) {
	}

	public void setValidate(boolean validate) {
	}

	public void setInputData(String data) {
		input = data;
	}

	public void setInputFile(String file) throws DriverException {
		try {
			input = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new DriverException("500", StringUtil.getMessage(e));
		}
	}

	/** Sets an option given as "Name=Value". */
	public void config(String setting) {
		int eq = setting.indexOf('=');
		options.put(setting.substring(0, eq).trim().toLowerCase(), setting.substring(eq + 1).trim());
	}

	private boolean option(String name) {
		return StringUtil.toBoolean(options.get(name.toLowerCase()), false);
	}

	public void parse() throws DriverException {
		Object value = JsonTokenizer.parse(input);
		names.clear();
		indexes.clear();
		for (ParserListener listener : listeners) {
			listener.startDocument();
		}
		element("json", value);
		for (ParserListener listener : listeners) {
			listener.endDocument();
		}
	}

	public int getStackDepth() {
		return names.size();
	}

	/** The name or bracket at the level (0 the outermost). */
	public String getStackEntry(int level) {
		return names.get(level);
	}

	/** The index of the current entry of the array opened at the level. */
	public int getStackIndex(int level) {
		return option("TrackNameStackIndexes") ? indexes.get(level) : -1;
	}

	private void element(String name, Object value) {
		if (name != null) {
			start(name, true);
		}
		if (value instanceof Map) {
			start("{", option("FireEventsOnBrackets"));
			for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
				element((String) member.getKey(), member.getValue());
			}
			end("}", option("FireEventsOnBrackets"));
		} else if (value instanceof List) {
			start("[", option("FireEventsOnBrackets"));
			List<?> entries = (List<?>) value;
			for (int i = 0; i < entries.size(); i++) {
				indexes.set(indexes.size() - 1, i);
				element(null, entries.get(i));
			}
			end("]", option("FireEventsOnBrackets"));
		} else {
			for (ParserListener listener : listeners) {
				listener.characters(value == null ? "null" : value.toString());
			}
		}
		if (name != null) {
			end(name, true);
		}
	}

	private void start(String name, boolean fire) {
		names.add(name);
		indexes.add(-1);
		for (int i = 0; fire && i < listeners.size(); i++) {
			listeners.get(i).startElement(name);
		}
	}

	private void end(String name, boolean fire) {
		boolean before = option("FireEndElementBeforeStackUpdate");
		if (!before) {
			pop();
		}
		for (int i = 0; fire && i < listeners.size(); i++) {
			listeners.get(i).endElement(name);
		}
		if (before) {
			pop();
		}
	}

	private void pop() {
		names.remove(names.size() - 1);
		indexes.remove(indexes.size() - 1);
	}
}
