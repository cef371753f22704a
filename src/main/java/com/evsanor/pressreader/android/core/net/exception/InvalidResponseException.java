package com.evsanor.pressreader.android.core.net.exception;

/** A reply that lacks what the request needs from it. */
public class InvalidResponseException extends Exception {
}
