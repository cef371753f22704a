/*
 * Closed set of screen states, each a Latch. showEmptyState publishes Ready through
 * HubViewModel.uiStateLiveData.
 */
package app.home

import app.ui4.Latch

sealed class UiState: Latch() {
    class Loading : UiState()
    class Ready : UiState()
    class Failed : UiState()
    class Reload : UiState()
    class ServiceChanged : UiState()
    class Navigate : UiState()
    class EditPublications : UiState()
}
