package app.playback

/** Why the radio moved to the article it now plays. */
enum class PlaybackDirection {
    ForwardEvent,
    PreviousArticleEvent,
    NextSectionEvent,
    PreviousSectionEvent,
    ReplayEvent,
    EndOfIssueEvent,
}
