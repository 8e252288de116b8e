package DorriNo;

/** A schema of type "float". */
public class FloatSchema extends Property {
}
