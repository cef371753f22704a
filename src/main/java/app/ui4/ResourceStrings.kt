/*
 * Reads string and integer values from the context's resources by id.
 */
package app.ui4

import android.content.Context

class ResourceStrings(val context: Context) {

    fun getString2(id: Int): String = context.getString(id)
    fun getInteger2(id: Int): Int = context.resources.getInteger(id)
}
