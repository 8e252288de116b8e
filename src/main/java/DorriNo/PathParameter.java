package DorriNo;

/** A parameter "in": "path". */
public class PathParameter extends Parameter {
}
