package app.network.request

/** The outcome of one DqRequest: a DqSuccess or a DqFailure. */
sealed class DqResult
