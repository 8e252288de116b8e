/*
 * Compresses data through a DeflaterEngine and writes the result to a ByteSink. deflateChunks
 * feeds input in slices and drains output after each one. finish ends the data and drains until
 * the engine reports it is finished; flush ends the current stream with finishStream, drains it
 * and writes whatever is left. Every drained chunk goes through processOutput, which can mask
 * bytes with a checksum before writing. writeShort and writeInt24 write little-endian integers
 * straight to the sink, bypassing the deflater.
 */
package DorriNo;

import java.io.IOException;

/**
 * Deflates incoming data and writes the output to the specified output stream.
 *
 */
class DeflaterOutput {

    /**
     * Optional checksum whose value is XOR-ed into the output bytes.
     */
    protected Checksum checksum = null;

    /**
     * Buffer for compressed data.
     */
    private byte[] buffer = null;

    /**
     * Deflater engine.
     */
    protected DeflaterEngine deflater = null;
    
    /**
     * Byte sink for data.
     */
    protected ByteSink output = null;
    
    /**
     * Creates an instance of deflater output for the specified output stream.
     */
    public DeflaterOutput(ByteSink output, DeflaterEngine deflater) {
        this.output = output;
        // One 4096-byte buffer is reused by every readChunk, so its bytes must be written out
        // before the next call, which processOutput does at once.
        buffer = new byte[4096];
        this.deflater = deflater;
    }

    /**
     * Creates an instance of deflater output for the specified output stream.
     */
    public DeflaterOutput(ByteSink output) {
    	this(output, new ZlibDeflaterEngine());
    }
    
    /**
     * Only a ZlibDeflaterEngine takes the level; other engines ignore this call.
     */
    public void setLevel(int level) {
    	if(this.deflater instanceof ZlibDeflaterEngine) {
    		((ZlibDeflaterEngine)this.deflater).setLevel(level);
    	}
    }

    /**
     * Deflates incoming data and writes it to the output stream.
     *
     * @return number of bytes written.
     */
    private int readChunk() throws IOException {

        // Deflate data.
        final int count = this.deflater.deflate(this.buffer, 0, this.buffer.length);

        // Write compressed data to output stream.
        processOutput(this.buffer, count);

        // Return number of bytes written.
        return count;
    }
    
    /**
     * Invoked just before writing data to output.
     * <p>
     * If a checksum is set, each byte is XOR-ed with its value before
     * writing data to output stream.
     *
     * @param buffer buffer containing data to be written,
     * @param count number of bytes to write.
     */
    public void processOutput(byte[] buffer, int count) throws IOException {
        if (this.checksum != null) {
            // Each byte is XOR-ed with the low 8 bits of the checksum's current value, then the
            // checksum is updated with the unmasked byte, so the mask for each byte depends on
            // every byte before it; the buffer is overwritten in place.
            for (int i = 0; i < count; i++) {
                byte b = (byte) (buffer[i] ^ this.checksum.getValue());

                this.checksum.update(buffer[i]);
                buffer[i] = b;
            }
        }
        if (count > 0) {
            this.output.write(buffer, 0, count);
        }
    }

    /**
     * Deflates specified number of bytes from input buffer.
     *
     * @param buffer buffer containing data to deflate,
     * @param start index of first byte to write,
     * @param count number of bytes to write.
     */
    public void deflateChunks(byte[] buffer, int start, int count) throws IOException {
        int offset = start;
        int n = count;

        while (n > 0) {
            // Input is fed in slices of at most 1000 bytes, so a count of 2500 gives 1000, 1000
            // and 500.
            int size = (n < 1000) ? n : 1000;

            this.deflater.setInput(buffer, offset, size);
            while (!this.deflater.needsInput()) {
                // the call just after a level change takes the level and may take no input; the next one does
                if ((readChunk() <= 0) && !this.deflater.needsInput() && (readChunk() <= 0) && !this.deflater.needsInput()) {
                    throw new IOException("Failed to deflate input.");
                }
            }
            offset += size;
            n = n - size;
        }
    }

    /**
     * Finishes deflation by writing remaining data in deflater.
     */
    public void finish() throws IOException {

        // Tell deflater there is no more input data.
    	this.deflater.finish();
        while (!this.deflater.finished()) {
            readChunk();
        }

        // Flush all pending data to output stream.
        this.output.flush();
    }

    /**
     * Finishes deflation by writing remaining data in deflater.
     */
    public void flush() throws IOException {

        // Tell deflater there is no more input data.
    	this.deflater.finishStream();
        while (!this.deflater.outputComplete()) {
            // Stops with error 199 rather than looping forever when a read yields nothing while
            // output is still incomplete.
            if ((readChunk() <= 0) && !this.deflater.outputComplete()) {
                throw new ProcessingException(199, "Unable to deflate all input.");
            }
        }

        // Write any data remaining in deflater to output stream.
        int n = this.deflater.readOutput(this.buffer, 0, this.buffer.length);

        // These bytes go straight to the sink without passing through processOutput.
        if (n > 0) {
            this.output.write(buffer, 0, n);
        }

        // Flush all pending data to output stream.
        this.output.flush();
    }
    
    /**
     * Writes the low byte first, so 0x1234 becomes 0x34, 0x12; writeInt24 adds a third byte, so
     * 0x123456 becomes 0x56, 0x34, 0x12.
     */
    protected void writeShort(int value) throws IOException {	    
	    this.output.writeByte((byte) value);
	    this.output.writeByte((byte)(value >> 8));
    }
    
    protected void writeInt24(int value) throws IOException {
    	this.writeShort(value);
    	this.output.writeByte((byte)(value >> 16));
    }
}
