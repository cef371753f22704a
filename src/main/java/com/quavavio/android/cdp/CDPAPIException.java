package com.quavavio.android.cdp;

/**
 * Exception class for CDP API specific exceptions.
 */
public class CDPAPIException extends Exception {

}
