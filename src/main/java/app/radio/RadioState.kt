package app.radio

/**
 * What the radio screen's player shows: nothing playing yet, or the article playing with its
 * position, rate and issue.
 */
sealed interface RadioState {
    object Idle : RadioState

    /**
     * progress and length are in seconds; playbackRate is a percentage (100 is normal speed);
     * lastPage is the selected item, null when none is.
     */
    data class Play(
        val pageContent: PageContent,
        val isPlaying: Boolean,
        val progress: Int,
        val playbackRate: Int,
        val lastPage: Int?,
        val issue: RadioIssue
    ) : RadioState

    data class PageContent(val pageTitle: String?, val length: Int, val progress: Int)
}

/** The issue the radio plays: its title, its publication and its date as shown. */
data class RadioIssue(val title: String?, val publication: RadioPublication?, val releaseDateStr: String?)

data class RadioPublication(val name: String?, val imageUrl: String?)

/** Which of the player's step buttons can be used: by article (unit) and by page. */
data class TtsPageControlState(
    val canForwardUnit: Boolean,
    val canRewindUnit: Boolean,
    val canForwardPage: Boolean,
    val canRewindPage: Boolean
)

sealed interface LoadingState {
    object Idle : LoadingState
    object Loading : LoadingState
    object Downloading : LoadingState
}
