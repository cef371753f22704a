/*
 * Checked exception whose fixed message says no more books can be downloaded for now.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception;

public final class BookDownloadingLimitException extends Exception {
    public BookDownloadingLimitException() {
        super("Can not download more books for now.");
    }
}
