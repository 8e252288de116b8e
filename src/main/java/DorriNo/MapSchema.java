package DorriNo;

/** A property of type "object"; it refers to the definition of its members. */
public class MapSchema extends ReferenceProperty {
}
