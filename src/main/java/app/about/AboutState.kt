/*
 * About screen view states: loading, or configuration plus a version string to render.
 */
package app.about

import app.config2.AppConfig
import app.contract.ViewState

sealed interface AboutState : ViewState {
    object LoadingState : AboutState
    data class ConfigurationState(
        val appConfiguration: AppConfig,
        val version: String,
    ) : AboutState
}
