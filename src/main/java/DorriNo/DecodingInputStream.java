/*
 * Inflates a raw Deflate stream; the Inflater's nowrap flag means no zlib header or checksum is
 * expected, the same format EncodingOutputStream writes.
 */
package DorriNo;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Raw Inflate (no zlib header) from a stream.
 */
class DecodingInputStream extends InflaterInputStream {
    DecodingInputStream(InputStream in) {
        super(in, new Inflater(true));
    }
}
