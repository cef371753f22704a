/*
 * Selects publications as the main set, all of them, or one cid; Gson reads and writes it through
 * CidFilterCodec.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {
    object Main : CidFilter()

    object All : CidFilter()

    data class Cid(val cid: String): CidFilter()

    fun asCid(): Cid? = this as? Cid
}
