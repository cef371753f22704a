/*
 * Copies the bytes at a URL into a local file through a shared static instance, and does no work
 * when the target file already exists.
 */
package advertisement;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FileDownloader {

    public static FileDownloader instance = new FileDownloader();

    public Set<String> activeUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Returns false when the file already exists or the URL string is malformed; every other path
     * returns true, including one where an IOException stops the copy and the partial file is
     * deleted.
     */
    public final boolean downloadTo(File targetFile, String imageUrl) {
        if (targetFile.exists())
            return false;

        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            Logger.log(e);
            return false;
        }

        try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            FileChannel fc = fos.getChannel();

            // Copies in 16384-byte chunks until read returns -1 at end of stream: each read fills
            // the buffer, flip exposes only the bytes read for the write, and clear resets it for
            // the next read.
            ByteBuffer bb = ByteBuffer.allocate(16384);
            while ((rbc.read(bb)) != -1) {
                bb.flip();
                fc.write(bb);
                bb.clear();
            }
            bb.flip();
        } catch (IOException e) {
            Logger.log(e);
            // Removes a partly written file so that a later call does not find it and return early
            // as if it were already downloaded.
            targetFile.delete();
        }

        return true;
    }

}
