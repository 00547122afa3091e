/*
 * Contract for a step that reads one stream and writes another.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamTransformer {
    void transform(InputStream in, OutputStream out) throws IOException;
}
