/*
 * Unchecked exception with no message or fields; the type alone signals the failure.
 */
package com.evsanor.pressreader.android.registration;

public final class NotValidCCException extends RuntimeException {
}
