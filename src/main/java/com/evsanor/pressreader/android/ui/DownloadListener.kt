/*
 * Bridges library group callbacks to the details fragment, forwarding both calls to its optional
 * downloadProgress.
 */
package com.evsanor.pressreader.android.ui

import app.library3.LibraryGroupContract

class DownloadListener(private val fragment: PublicationDetailsFragment) : LibraryGroupContract {
    override fun refresh() {
        // Action buttons are marked as not updating first; if downloadProgress is null, the
        // refresh stops here.
        fragment.dispatch(ViewAction.ButtonsStateUpdate(false))
        fragment.downloadProgress?.refresh()
    }

    override fun getMyLibraryGroupItem() = fragment
        .downloadProgress
        ?.getMyLibraryGroupItem()
}
