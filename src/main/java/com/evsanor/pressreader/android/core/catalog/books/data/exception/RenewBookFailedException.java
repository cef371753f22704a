/*
 * Checked exception whose fixed message reports that every renewal attempt failed.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception;

public final class RenewBookFailedException extends Exception {
    public RenewBookFailedException() {
        super("All attempts to renew the book have failed.");
    }
}
