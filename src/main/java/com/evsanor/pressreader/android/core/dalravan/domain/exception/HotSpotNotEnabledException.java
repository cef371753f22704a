/*
 * Checked exception with no message or cause, recognised only by its type.
 */
package com.evsanor.pressreader.android.core.dalravan.domain.exception;

public final class HotSpotNotEnabledException extends Exception {}
