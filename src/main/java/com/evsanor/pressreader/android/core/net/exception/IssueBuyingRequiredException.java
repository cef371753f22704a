package com.evsanor.pressreader.android.core.net.exception;

/** The content needs a subscription or the issue bought. */
public class IssueBuyingRequiredException extends Exception {
}
