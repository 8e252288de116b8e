package DorriNo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A blob output stream.
 */
class ByteSinkOutputStream extends OutputStream
{
	/**
	 * Creates a new blob output stream.
	 * @param blob The blob content.
	 * @param append True to append to the current content, false otherwise.
	 */
	public ByteSinkOutputStream(BlobValue blob, boolean append)
	{
		// With append, the blob's existing bytes are copied into the buffer first, because the
		// blob is rewritten in full on close.
		target = blob;
		buffer = new ByteArrayOutputStream();
		if(append)
		{
			byte[] content = blob.getBytes();
			if(content != null && content.length > 0)
				buffer.write(content, 0, content.length);
		}
	}
	
	@Override
	public void write(int b)
		throws IOException
    {
	    // Only the low 8 bits of b are written.
	    write(new byte[]{(byte)(b & 0xFF)}, 0, 1);
    }

	@Override
	public void write(byte[] b, int off, int len)
	    throws IOException
    {
		if(buffer == null)
			throw new IOException("The stream is closed.");

		buffer.write(b, off, len);
    }

	@Override
	public void close()
		throws IOException
    {
		if(buffer != null)
		{
			buffer.flush();
			
			// The blob changes only here. After close, writes throw and further closes do nothing.
			target.setBytes(buffer.toByteArray());
			buffer.close();
			buffer = null;
		}
    }


	private BlobValue target = null;
	private ByteArrayOutputStream buffer = null;
	
}
