package DorriNo;

/** A key (constraint) of a table, by name. */
public interface KeyInfo {
	String getName();
}
