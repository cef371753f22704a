/*
 * Unchecked, open exception that carries a message and, optionally, the throwable that caused it.
 */
package com.evsanor.pressreader.android.core.auth

open class AuthorizationException : RuntimeException {
    constructor(message: String) : super(message, null)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
