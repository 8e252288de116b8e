/*
 * Copies the task's first input to its first output. Depending on the constructor flag, it either
 * encodes the data as it is written or decodes it as it is read. I/O failures are rethrown as
 * ProcessingException.
 */
package DorriNo;

import java.io.IOException;

class StreamTransfer extends TaskBase {
   private boolean forward = true;

   public StreamTransfer(boolean forward) {
      super(262408L);
      this.forward = forward;
   }

   @Override
   public void execute() throws ProcessingException {
      MessageReader reader = this.getInput(0);
      MessageWriter writer = this.getOutput(0);

      try {
         // forward encodes the input into the output, otherwise the input is decoded
         if (this.forward) {
            this.copyEncoded(reader, writer);
         } else {
            this.copyDecoded(reader, writer);
         }
      } catch (IOException e) {
         throw new ProcessingException(e);
      }
   }

   private void copyEncoded(MessageReader reader, MessageWriter writer) throws IOException {
      // The encoder wraps the writer's output stream. Closing it in finally runs even when a read
      // or write fails.
      EncodingOutputStream encoder = new EncodingOutputStream(writer.getOutputStream());

      try {
         byte[] buffer = new byte[4096];

         int read;
         // The loop ends on the first read that returns 0 or less.
         while((read = reader.read(buffer, 0, 4096)) > 0) {
            encoder.write(buffer, 0, read);
         }
      } finally {
         encoder.close();
      }

   }

   private void copyDecoded(MessageReader reader, MessageWriter writer) throws IOException {
      // Here the decoder wraps the reader's input stream, and decoded chunks of up to 4096 bytes
      // are written straight to the writer.
      DecodingInputStream decoder = new DecodingInputStream(reader.getInputStream());

      try {
         byte[] buffer = new byte[4096];

         int read;
         while((read = decoder.read(buffer, 0, buffer.length)) > 0) {
            writer.write(buffer, 0, read);
         }
      } finally {
         decoder.close();
      }

   }
}
