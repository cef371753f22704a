package streams;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** A buffered stream that reads through the given (cached) buffer; the bytes pass as they are. */
public class CachedInputStream extends BufferedInputStream {

    public CachedInputStream(InputStream in, byte[] buffer) {
        super(in, 1);
        buf = buffer;
    }
}
