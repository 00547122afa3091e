package app.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Worker thread that runs a TransformTask and feeds its output into a connected pipe pair.
 */
public class TransformThread extends Thread {
    /**
     * Set only on this thread. Other threads read it after join, which orders the write before
     * their read without volatile.
     */
    Throwable failure;
    private final PipedInputStream pipeIn = new PipedInputStream();
    /**
     * Relies on pipeIn being initialised first. Field initialisers run in declaration order, so
     * swapping these two lines would pass null.
     */
    final PipedOutputStream pipeOut = new PipedOutputStream(pipeIn);
    private final Runnable task;

    public TransformThread(StreamTransformer target, InputStream source) throws IOException {
        task = new TransformTask(this, target, source);
    }

    /**
     * Rethrows an exception thrown on the background thread.
     */
    public void throwIfFailed() throws IOException {
        // IOExceptions are rethrown unchanged. Any other Throwable, Errors included, is wrapped.
        if (failure != null) {
            if (failure instanceof IOException) {
                throw (IOException)failure;
            }
            throw new IOException(failure);
        }
    }

    /**
     * Closes {@code closeable}, ignoring any checked exceptions. Does nothing
     * if {@code closeable} is null.
     */
    protected boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException ignore) {
            }
        }
        return false;
    }

    /**
     * Flushes {@code flushable}, ignoring any checked exceptions. Does nothing
     * if {@code flushable} is null.
     */
    protected boolean flushQuietly(Flushable flushable) {
        if (flushable != null) {
            try {
                flushable.flush();
                return true;
            } catch (IOException ignore) {
            }
        }
        return false;
    }

    public PipedInputStream getPipeIn() {
        return pipeIn;
    }

    @Override
    public void run() {
        task.run();
    }
}
