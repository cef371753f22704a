/*
 * Bundles the Context and Gson the catalog uses with the preferences file name and key for its
 * saved list.
 */
package com.evsanor.pressreader.android.core.catalog

import android.content.Context
import com.google.gson.Gson

class NightEditionStorage(val context: Context, val gson: Gson) {

    companion object {
        const val storageName = "NightEditionStorage"
        const val key = "data"
    }
    
}
