/*
 * Builds the read-later feed for the current service and user. It creates a ReadLaterSource over a
 * fixed collection and wraps it in a CachedSource named after the user's profile id. A
 * TtsLanguageApplier with clearTags set listens for updates. Each call creates a new source and a
 * new listener.
 */
package app.feed

import app.di2.AppComponent2
import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.di2.AppComponent2 as AppComponent

class ReadLaterSources {
    companion object {
        fun create(): BaseFeed2 {
            val readLaterSource = run {
                val service = AppComponent2.getInstance().serviceManager.currentService
                val currentService = AppComponent2.getInstance().serviceManager.currentService
                // A missing service or profile id leaves userId null, which the string template
                // turns into "collection_null".
                val userId = currentService?.userInfo?.userProfileId
                val context: Context = AppComponent.getInstance().context
                val ttsLanguageApplier = TtsLanguageApplier(context)
                ttsLanguageApplier.clearTags = true

                // The id, name and type are fixed, so every read-later source refers to the same
                // collection.
                val newRootItem3 = Collection()
                newRootItem3.collectionId = "readlater"
                newRootItem3.name = "Read later"
                newRootItem3.type = 1

                val source: BaseFeed2 = CachedSource(
                    ReadLaterSource(
                        service,
                        userId,
                        newRootItem3
                    ), "collection_$userId"
                )
                source.addListener(ttsLanguageApplier)
                source
            }

            return readLaterSource
        }
    }
}
