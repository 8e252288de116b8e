package DorriNo;

/** The schema of a property of a definition or of a response. */
public abstract class Property extends Schema {
}
