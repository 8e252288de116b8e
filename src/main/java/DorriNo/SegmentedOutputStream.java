/*
 * Splits one written byte stream into consecutive segments, taken in layout.order, each as long as
 * its size in segmentTable. Each byte goes to the stream that segmentWriter opened for the current
 * segment, to segmentBuffer and to writeSegment. When a segment is full, its collected bytes go to
 * closeSegment and the next segment opens on the following write. Zero-size segments are opened
 * and closed empty along the way.
 */
package DorriNo;

import java.io.IOException;
import java.io.OutputStream;

class SegmentedOutputStream extends OutputStream implements MessageWriter {
	private SegmentWriter segmentWriter = null;
	private SegmentLayout layout = null;
	private SegmentTable segmentTable = null;
	private SegmentBuffer segmentBuffer = new SegmentBuffer();
	/**
	 * Only getPosition and setPosition read or set this; writing does not move it.
	 */
	private long position = 0;
	
	private int segmentIndex = 0;
	private long segmentBytes = 0;
	/**
	 * Counts every byte written, and close does not reset it.
	 */
	private long  totalBytes = 0;
	private boolean segmentOpen = false;
	private long segmentLimit = 0;
	private OutputStream currentStream = null;
	

	public SegmentedOutputStream(SegmentLayout layout, SegmentTable segmentTable, SegmentWriter segmentWriter) {
		this.segmentWriter = segmentWriter;
		this.layout = layout;
		this.segmentTable = segmentTable;
	}

	@Override
	public void write(int b) throws IOException {
		if (!segmentOpen) {
			skipEmptySegments();
			startSegment();
		}
		
		if(currentStream != null)
			currentStream.write(b);
			
		segmentBuffer.write(b);
		if (segmentOpen)
			this.segmentWriter.writeSegment(layout.order.get(segmentIndex), new byte[] {(byte) b}, 0, 1);
		segmentBytes++;
		totalBytes++;
		
		if (segmentBytes == segmentLimit) {
			finishSegment();
			skipEmptySegments();
		}
	}

	/**
	 * Bytes are spread over the segments in order. For example, with sizes 3 and 5, a 6-byte write
	 * fills the first segment, closes it and puts 3 bytes in the second. Bytes beyond the last
	 * segment are dropped.
	 */
	@Override
	public void write(byte[] buffer, int offset, int count) {
		
		int pos = offset;
		while(count != 0) {
			if (segmentIndex >= layout.order.size())
				return;
			// A pass that opens a segment writes nothing, and the next pass does the writing.
			if(!segmentOpen) {
				skipEmptySegments();
				startSegment();
			} else {
				// Writes no more than the current segment still has room for.
				long bytesToWrite = segmentLimit - segmentBytes;
				bytesToWrite = count < bytesToWrite? count : bytesToWrite;
				if(currentStream != null)
					try {
						currentStream.write(buffer, pos, (int)bytesToWrite);
					} catch (IOException e) {
						throw new ProcessingException(e);
					}
				segmentBuffer.write(buffer, pos, (int)bytesToWrite);
				int id = layout.order.get(segmentIndex);
				this.segmentWriter.writeSegment(id, buffer, pos, (int)bytesToWrite);
				pos += (int)bytesToWrite;
				segmentBytes+=bytesToWrite;
				totalBytes+=bytesToWrite;
				long remainingBytes = segmentLimit - segmentBytes;
				count -= (int)bytesToWrite;
				if(remainingBytes == 0) {
					finishSegment();
					skipEmptySegments();
				}
			}
		}
	}

	private void startSegment() {
		segmentBytes = 0;
		segmentBuffer.reset();
		if (segmentIndex >= layout.order.size())
			return;
		int id = layout.order.get(segmentIndex);
		SegmentInfo segmentInfo = segmentTable.getSegment(id);
		segmentLimit = segmentInfo.size;
		
		currentStream = segmentWriter.openSegment(id, segmentInfo.key);
		segmentOpen = true;
	}

	private void finishSegment() {
		int id = layout.order.get(segmentIndex);
		segmentWriter.closeSegment(id, segmentBuffer.toByteArray());
		currentStream = null;
		segmentIndex++;
		segmentBytes = 0;
		segmentLimit = 0;
		segmentOpen = false;
	}
	
	/**
	 * Stops at the first segment with a non-zero size, or at the end of the order. Each empty
	 * segment it passes still gets an open call and a close call.
	 */
	private void skipEmptySegments() {
		while(segmentIndex < layout.order.size()) {
			int id = layout.order.get(segmentIndex);
			SegmentInfo segmentInfo = segmentTable.getSegment(id);
			if(segmentInfo.size == 0) {
				startSegment();
				finishSegment();
			}
			else break;
		}
	}

	@Override
	public void close() throws ProcessingException {
		try {
			super.close();
		} catch (IOException e) {
			throw new ProcessingException(e);
		}
		// A segment still open gets its close call with the bytes it has.
		if (segmentOpen)
			finishSegment();
		currentStream = null;
		// Resetting the index makes later writes start again at the first segment.
		segmentIndex = 0;
		segmentBytes = 0;
		segmentLimit = 0;
		segmentOpen = false;
	}

	@Override
	public void flush() {
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void setPosition(long pos) {
		this.position = pos;
	}

	@Override
	public OutputStream getOutputStream() {
		return this;
	}

	@Override
	public long getTotalBytes() {
		return totalBytes;
	}

}
