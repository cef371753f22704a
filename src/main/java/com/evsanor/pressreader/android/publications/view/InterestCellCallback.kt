/*
 * Receives a logo URL and asks the owner's callbacks to load it for index; the load is skipped if
 * the URL is null or the cell's tag no longer equals cellTag.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.helpers.SearchResultsInterestBitmapCallback

internal class InterestCellCallback(private val cell: SearchResultsInterestCell, private val cellTag: Int,
                                      private val owner: ImageLoaderHost, private val index: Int
) : Function1<String?, Unit> {
	override operator fun invoke(logoUrl: String?) {
		if (logoUrl != null && cell.tag == cellTag) {
			owner.callbacks?.loadImage(logoUrl, index, SearchResultsInterestBitmapCallback(cell, cellTag))
		}
	}
}
