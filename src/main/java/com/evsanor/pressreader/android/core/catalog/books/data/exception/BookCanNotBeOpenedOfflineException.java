/*
 * Checked exception with a fixed message for a book that cannot be opened while offline.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception;

public final class BookCanNotBeOpenedOfflineException extends Exception {
    public BookCanNotBeOpenedOfflineException() {
        super("Book can not be opened offline.");
    }
}
