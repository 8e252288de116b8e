package DorriNo;

import java.util.ArrayList;

/** The parameters of a statement, in order. */
public class ParamList<T> extends ArrayList<T> {
}
