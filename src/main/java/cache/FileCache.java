package cache;

import java.util.zip.ZipFile;

/**
 * Read buffers kept per thread for decoding entries of issue zip files, so that tiles and page
 * bitmaps read through {@link streams.CachedInputStream} reuse one buffer instead of allocating.
 */
public final class FileCache {

    private static final ThreadLocal<byte[]> BUFFERS = new ThreadLocal<byte[]>() {
        @Override
        protected byte[] initialValue() {
            return new byte[64 * 1024];
        }
    };

    private FileCache() {
    }

    public static byte[] getCachedBuffer(ZipFile file) {
        return file == null ? null : BUFFERS.get();
    }

    public static byte[] getCachedBytes(ZipFile file) {
        return getCachedBuffer(file);
    }
}
