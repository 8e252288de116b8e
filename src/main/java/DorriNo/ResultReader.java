package DorriNo;

/** Reads the rows of an executed statement handle. */
interface ResultReader {
}
