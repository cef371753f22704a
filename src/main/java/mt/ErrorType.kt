/*
 * Gives each call a constant so a reported failure can say which call failed; ordinals follow this
 * alphabetical order and shift when an entry is inserted.
 */
package mt

/** The SDK calls whose failures are reported through ErrorReporter. */
enum class ErrorType {
    addHighlight,
    addHighlightList,
    blobPathForSpineHref,
    blobPathForSpineIndex,
    blobsArray,
    createNavigatorForNative,
    enableScreenTransitionAnimation,
    getCurrentLocation,
    getViewSettings,
    goToLocationWithAbsolutePosition,
    goToLocationWithLocatorJSON,
    loadPublication,
    nextScreen,
    pageLinkToLocation,
    previousScreen,
    removeReflowHighlightAndRefreshID,
    setCustomStyleSheetPaths,
    setHighlightingOnReflow,
    setScreenTransitionAnimation,
}
