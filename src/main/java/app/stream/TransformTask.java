/*
 * Runs on the worker thread: it pushes the source through the transformer into the owner's pipe,
 * then flushes and closes that pipe.
 */
package app.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.InputStream;

class TransformTask implements Runnable {
    final TransformThread owner;
    final StreamTransformer transformer;
    final InputStream source;
    TransformTask(TransformThread owner, StreamTransformer transformer, InputStream source) {
        this.owner = owner;
        this.transformer = transformer;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            transformer.transform(source, owner.pipeOut);
            owner.flushQuietly((Flushable) owner.pipeOut);
        } catch (Throwable t) {
            // Kept for the reading side to rethrow on close
            owner.failure = t;
        } finally {
            // Closed in finally even after a failure, so the reader reaches end of stream instead
            // of waiting.
            owner.closeQuietly((Closeable) owner.pipeOut);
        }
    }
}
