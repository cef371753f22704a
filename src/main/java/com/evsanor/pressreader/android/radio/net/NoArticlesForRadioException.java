/*
 * A checked exception with no fields, message or constructor of its own.
 */
package com.evsanor.pressreader.android.radio.net;

public final class NoArticlesForRadioException extends Exception {
}
