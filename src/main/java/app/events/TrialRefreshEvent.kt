package app.events

/** Event asking the trial presenter to load the trial eligibility again. */
class TrialRefreshEvent
