/*
 * Its only method does nothing by default, so a listener overrides it only when it wants the rows.
 */
package DorriNo;

import java.util.ArrayList;

/**
 * Told by the reply handlers ({@link JsonHandler} and its kin) of the rows parsed from a reply.
 */
public interface RecordEventListener {
	default void onRecords(ArrayList<RecordReader> records) throws DriverException {
	}
}
