package DorriNo;

/**
 * An option of a statement operation or a function call, held in a {@link NodeList}.
 */
public abstract class OptionNode extends Expression {
}
