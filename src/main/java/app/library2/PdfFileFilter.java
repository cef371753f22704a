/*
 * Stateless filename filter, shared through INSTANCE, that accepts names starting with "pdf_"
 * (case-sensitive), whatever the directory.
 */
package app.library2;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfFileFilter implements FilenameFilter {
    public static final PdfFileFilter INSTANCE = new PdfFileFilter();

    @Override
    public final boolean accept(File file, String str) {
        return str.startsWith("pdf_");
    }
}
