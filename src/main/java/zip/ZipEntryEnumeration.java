/*
 * Enumerates the ZipEntry objects of a ZipFile in the order of a list of entry names, consuming
 * that list in place as it goes. hasMoreElements drops names the zip does not contain, so calling
 * it before each nextElement yields only existing entries.
 */
package zip;

import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEntryEnumeration implements Enumeration {

    public final List entryNames;
    
    public final ZipFile zipFile;
    
    public ZipEntryEnumeration(List entryNames, ZipFile zipFile) {
        this.entryNames = entryNames;
        this.zipFile = zipFile;
    }
    
    @Override
    public final Object nextElement() {
        ZipEntry zipEntry = null;
        // The head name is removed even if getEntry throws, so each call advances. An empty list
        // yields null rather than NoSuchElementException.
        if (!entryNames.isEmpty()) {
            try {
                zipEntry = zipFile.getEntry(
                        (String) entryNames.get(0)
                );
            } finally {
                entryNames.remove(0);
            }
        }
        return zipEntry;
    }
    
    @Override
    public final boolean hasMoreElements() {
        // While the list is not empty
        while (!entryNames.isEmpty()) {
            // The head name is only looked up here, not removed. An existing entry is left for
            // nextElement to consume.
            final ZipEntry entry = zipFile.getEntry(
                    (String) entryNames.get(0)
            );
            if (entry != null) {
                return true;
            } else {
                // Throw out unknown zip entries
                entryNames.remove(0);
            }
        }
        return false;
    }
    
}
