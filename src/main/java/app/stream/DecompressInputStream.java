/*
 * InputStream whose bytes come from a background DecoderThread that runs a DecodeTask over the
 * compressed source. Every read, skip, mark and available call goes to the thread's inputStream.
 * close ends reading, waits for the thread, and rethrows any error the thread recorded.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;

import app.lzma.LzmaDecoder;
import app.pipe.DecoderThread;

public class DecompressInputStream extends InputStream {

    public final DecoderThread pumpThread;

    public volatile InputStream source;

    public DecompressInputStream(InputStream source, LzmaDecoder decoder) throws IOException {
        DecodeTask decodeTask = new DecodeTask(decoder);
        this.pumpThread = new DecoderThread(decodeTask, source);
        // source is assigned before the thread starts, so reads use the thread's stream from the
        // first call.
        this.source = pumpThread.inputStream;
        this.pumpThread.start();
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();

        try {
            // Joining after this side is closed lets the decoder finish or fail before its error
            // is checked; an interrupt becomes an IOException.
            pumpThread.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }

        if (pumpThread.error != null) {
            // An IOException is rethrown as it is; any other throwable is wrapped.
            if (pumpThread.error instanceof IOException)
                throw (IOException) pumpThread.error;
            throw new IOException(pumpThread.error);
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        return source.read(bytes, 0, bytes.length);
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        return source.read(buf, offset, length);
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long len) throws IOException {
        return source.skip(len);
    }
}
