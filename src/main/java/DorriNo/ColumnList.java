package DorriNo;

import java.util.ArrayList;

/**
 * The column definitions of a table.
 */
public class ColumnList<T> extends ArrayList<T> {
}
