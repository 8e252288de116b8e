/*
 * Offers two routes to input: read fills a slice of a caller's array, starting at offset, for
 * count bytes, and getInputStream hands out the stream.
 */
package DorriNo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A coder's numbered input: reads into a buffer, or hands out its stream.
 */
interface MessageReader {
    int read(byte[] buffer, int offset, int count) throws IOException;

    InputStream getInputStream();
}
