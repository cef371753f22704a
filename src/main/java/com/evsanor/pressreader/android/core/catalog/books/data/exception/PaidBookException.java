/*
 * Checked exception whose fixed message says the book must be bought first.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception;

public final class PaidBookException extends Exception {
    public PaidBookException() {
        super("You need to buy a book first.");
    }
}
