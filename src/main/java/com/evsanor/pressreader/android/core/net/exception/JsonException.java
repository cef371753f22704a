package com.evsanor.pressreader.android.core.net.exception;

/** A REST reply with a status outside 2xx: the status and the reply's text. */
public class JsonException extends Exception {
    public final int errorCode;

    public JsonException(String content, int errorCode) {
        super(content);
        this.errorCode = errorCode;
    }
}
