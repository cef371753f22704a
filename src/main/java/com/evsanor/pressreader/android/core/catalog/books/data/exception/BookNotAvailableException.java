/*
 * Checked exception with no message or cause; callers tell it apart only by its type.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception;

public final class BookNotAvailableException extends Exception {}
