/*
 * Writes raw Deflate at default compression; the nowrap flag leaves out the zlib header and
 * checksum, the format DecodingInputStream reads.
 */
package DorriNo;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Raw Deflate (no zlib header) onto a stream.
 */
class EncodingOutputStream extends DeflaterOutputStream {
    EncodingOutputStream(OutputStream out) {
        super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
    }
}
