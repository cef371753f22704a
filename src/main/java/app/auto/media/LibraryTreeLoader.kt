/*
 * Fills the browse tree's category map from issue and library lists that have already been
 * fetched. The root "/" gets three categories, and "id_my_library" and "id_top_publications" each
 * get their own two sub-categories. The favorites, magazines and newspapers lists become issue
 * items that share one set of thumbnail URLs and one set of image options. The library items go to
 * the tree's loadDownloaded. Top stories and every issue item that has a media id are put in load
 * state 1, and TopStoriesLoader later moves top stories to state 2.
 */
package app.auto.media

import android.support.v4.media.MediaMetadataCompat
import app.api.ImageUrlProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue

internal class LibraryTreeLoader(private val library: MediaBrowseTree) : (
    List<Issue>,
    List<Issue>,
    List<app.library2.LibraryItem>,
    List<Issue>,
) -> Unit {
    override fun invoke(
        magazines: List<Issue>,
        newspapers: List<Issue>,
        myLibraryItems: List<app.library2.LibraryItem>,
        favorites: List<Issue>,
    ) {
        // Blocks the current thread until the default service's thumbnail URLs arrive; every issue
        // item below reuses this one result.
        val thumbnailsUrl = ImageUrlProvider.getThumbnailUrls(library.serviceManager.getDefault()).blockingGet()
        // All issue thumbnails share one set of options, with corners rounded by 8 plus the top
        // crop; the cast types the result as RequestOptions.
        val imageRequestOptions = RequestOptions()
            .transform(RoundedCorners(8), RoundedTopCropTransformation()) as RequestOptions

        // Keys are parent media ids and values are the child items listed under that parent.
        val collectionIds = library.mediaItemsByCategory

        val topPublications = listOf(
            library.createCategoryItem(
                "id_my_library",
                R.drawable.ic_auto_my_library,
                R.string.android_auto_my_library,
            ),
            library.createCategoryItem(
                "id_top_publications",
                R.drawable.ic_auto_top_publications,
                R.string.android_auto_top_publications,
            ),
            library.createCategoryItem(
                "id_top_stories",
                R.drawable.ic_auto_top_stories,
                R.string.topnews_important,
            ),
        )

        // Top stories start in state 1 with no children yet; only TopStoriesLoader stores its
        // articles and sets state 2.
        library.setLoadState("id_top_stories", 1) // Top Stories load
        collectionIds["/"] = topPublications

        val myLibrary = listOf(
            library.createCategoryItem("id_recent", 0, R.string.android_auto_recently_added),
            library.createCategoryItem("id_downloaded", 0, R.string.downloaded),
        )
        collectionIds["id_my_library"] = myLibrary

        // "Recently added" is filled from the favorites list, not from myLibraryItems; an empty
        // list leaves the category empty.
        collectionIds["id_recent"] = favorites.map { item ->
            library.createIssueItem(library.context, thumbnailsUrl!!, item, imageRequestOptions)
                .also { media ->
                    media.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                        // Items with no media id get no load state.
                        library.setLoadState(
                            it,
                            1
                        )
                    }
                }
        }

        // The library items are passed on to the tree; this loader builds nothing from them
        // itself.
        library.loadDownloaded(myLibraryItems)

        val topPublicationsList = listOf(
            library.createCategoryItem("id_magazines", R.drawable.ic_auto_magazines, R.string.magazines),
            library.createCategoryItem("id_newspapers", R.drawable.ic_auto_newspapers, R.string.newspapers),
        )
        collectionIds["id_top_publications"] = topPublicationsList

        // Magazines use the same mapping as the recent list, under their own key.
        collectionIds["id_magazines"] = magazines.map { item ->
            library.createIssueItem(library.context, thumbnailsUrl!!, item, imageRequestOptions)
                .also { media ->
                    media.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                        library.setLoadState(
                            it,
                            1
                        )
                    }
                }
        }

        // Newspapers repeat the same mapping; each category is assigned, not appended to, so a
        // second call replaces earlier lists.
        collectionIds["id_newspapers"] = newspapers.map { item ->
            library.createIssueItem(library.context, thumbnailsUrl!!, item, imageRequestOptions)
                .also { media ->
                    media.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                        library.setLoadState(
                            it,
                            1
                        )
                    }
                }
        }
    }
}
