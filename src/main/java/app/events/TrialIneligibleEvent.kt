package app.events

/** Event telling that the current user is not eligible for a trial. */
class TrialIneligibleEvent
