package com.evsanor.pressreader.android.core.net.exception;

/** A DQ reply whose error-code is not 0: the code and the server's error-message. */
public class ResponseException extends Exception {
    public final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
