package app.listeners

import com.evsanor.pressreader.android.Content
import com.evsanor.pressreader.android.Context
import com.evsanor.pressreader.android.Device
import com.evsanor.pressreader.android.SpoorEvent
import com.evsanor.pressreader.android.User

/** Factory class which encapsulates fixed values and only allows for a few variables */
object SpoorEventFactory {
    /**
     * Creates the page view SpoorEvent for the given screen.
     */
    @JvmStatic
    fun createPageViewEvent(
        screen: String,
        contentId: String?,
        spoorId: String,
        userId: String?,
    ): SpoorEvent = SpoorEvent(
        "page",
        "view",
        Context(
            "ePaper Android app",
            screen,
            null,
            Content(contentId),
        ),
        Device(spoorId),
        User(userId),
    )
}
