package DorriNo;

/** A parameter "in": "query". */
public class QueryParameter extends Parameter {
}
