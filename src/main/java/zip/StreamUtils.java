package zip;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reading, copying and closing streams, and deleting files. */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream; a null stream or a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** The whole stream as UTF-8 text, lines joined with '\n'; a null stream gives empty text. */
    public static StringBuilder readFully(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        if (in == null) {
            return text;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        return text;
    }

    public static StringBuilder readAll(InputStream in) throws IOException {
        return readFully(in);
    }

    public static StringBuilder readStream(InputStream in) throws IOException {
        return readFully(in);
    }

    public static StringBuilder readText(InputStream in) throws IOException {
        return readFully(in);
    }

    public static StringBuilder readToBuilder(InputStream in) throws IOException {
        return readFully(in);
    }

    /** Writes the stream to the file at path, replacing it. */
    public static void copyToFile(InputStream in, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void writeToFile(String text, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteRecursive(file);
    }

    public static boolean deleteDirectory(File file) {
        return deleteRecursive(file);
    }

    /**
     * Unpacks the zip into dir: the named entries only, or every entry when names is empty. Each
     * file written is handed to onFile when it is given.
     */
    public static void unzip(File zip, File dir, List<String> names, Consumer<File> onFile) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = names.isEmpty() ? zipFile.entries()
                    : new ZipEntryEnumeration(new ArrayList<>(names), zipFile);
            for (ZipEntry entry : Collections.list(entries)) {
                File out = new File(dir, entry.getName());
                String root = dir.getCanonicalPath();
                String target = out.getCanonicalPath();
                if (!target.equals(root) && !target.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    copyToFile(in, out.getPath());
                }
                if (onFile != null) {
                    onFile.accept(out);
                }
            }
        }
    }
}
