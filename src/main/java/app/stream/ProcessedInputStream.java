/*
 * Runs a StreamTransformer on a background TransformThread and serves the thread's piped output as
 * this stream. The constructor creates the pipe, takes its reading end, then starts the thread.
 * Reads, skips and marks go straight to that pipe, and close shuts the pipe, waits for the worker
 * and rethrows any failure it recorded.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;

public class ProcessedInputStream extends InputStream {
    private final TransformThread worker;
    private volatile InputStream input;

    /**
     * Constructor for use only by subclasses
     */
    protected ProcessedInputStream(InputStream source, final StreamTransformer target)
            throws IOException {
        worker = new TransformThread(target, source);
        input = worker.getPipeIn();
        worker.start();
    }

    @Override
    public int available() throws IOException {
        return input.available();
    }

    @Override
    public void close() throws IOException {
        // Closing the reading end first makes a worker still writing into the pipe fail and
        // finish, so the join below can return.
        input.close();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        worker.throwIfFailed();
    }

    @Override
    public synchronized void mark(int readlimit) {
        input.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return input.markSupported();
    }

    @Override
    public int read() throws IOException {
        return input.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return input.read(b, off, len);
    }

    @Override
    public synchronized void reset() throws IOException {
        input.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return input.skip(n);
    }
}
