/*
 * Sealed root for text that is either language-keyed or a single unkeyed value.
 */
package io.jalbetix.androidsdk.publication

sealed class LocalizedString
