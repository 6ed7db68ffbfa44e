/*
 * Contract for reading up to byteCount bytes into a Buffer.
 */
package app.io;

import java.io.Closeable;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {

    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close();
}
