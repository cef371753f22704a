/*
 * Shapes one multimedia item for Gson JSON. Provider, provider id and type are written under short
 * keys. Each instance also gets its own random UUID string under "imp" and a default PlaybackInfo
 * under "m".
 */
package com.galrerel.compass.tracker.multimedia

import com.google.gson.annotations.SerializedName
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata
import com.galrerel.compass.core.model.multimedia.MultimediaType
import com.galrerel.compass.core.model.multimedia.PlaybackInfo
import java.util.UUID

internal class MultimediaItem(
    id: String,
    provider: String,
    providerId: String,
    type: MultimediaType,
    metadata: MultimediaMetadata
) {
    @SerializedName("m_p")
    private val provider: String = provider

    @SerializedName("m_pi")
    private val providerId: String = providerId

    @SerializedName("m_t")
    private val type: MultimediaType = type

    /**
     * Marked transient, so Gson leaves it out of the JSON, while Kotlin callers can still read it
     * directly.
     */
    @Transient
    val metadata: MultimediaMetadata = metadata

    @SerializedName("imp")
    private val imp: String = UUID.randomUUID().toString()

    @SerializedName("m")
    private val playbackInfo: PlaybackInfo = PlaybackInfo()
}
