/*
 * Keeps the Context it is built with as a read-only property.
 */
package app.di2

import android.content.Context

class ContextModule2(val context: Context) {}
