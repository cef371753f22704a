/*
 * Holds an Android Context so it can be passed along as one value.
 */
package app.ui4

import android.content.Context

class ContextHolder(val context: Context)
