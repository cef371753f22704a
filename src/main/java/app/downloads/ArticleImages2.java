package app.downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;

import app.article5.ArticleImage;
import app.di2.AppComponent2;

/**
 * Downloads article images into the app's cache directory.
 */
public final class ArticleImages2 {

    /**
     * Returns the cached file of the image's url, downloading it first when it is missing or
     * refresh is set. timeoutMs 0 waits without limit. A failed download throws UncheckedIOException.
     */
    public static File downloadImage(ArticleImage image, int timeoutMs, boolean refresh) {
        File dir = new File(AppComponent2.getInstance().appContext.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(image.url.hashCode()));
        if (file.exists() && !refresh) {
            return file;
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            URLConnection connection = new java.net.URL(image.url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot save " + file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
