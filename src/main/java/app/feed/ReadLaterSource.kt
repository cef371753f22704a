/*
 * A bookmarks source for the read-later collection that reports itself as not paginated. The
 * three-argument constructor passes true for both trailing superclass flags. The six-argument one
 * ignores its options and mask and passes false.
 */
package app.feed

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class ReadLaterSource : BookmarksSource {
    constructor(service: Service?, userId: String?, collection: Collection?) : super(
        service,
        userId,
        collection,
        true,
        true
    )

    constructor(
        service: Service?,
        userId: String?,
        collection: Collection,
        firstOption: Boolean,
        secondOption: Boolean,
        defaultsMask: Int
    ) : super(
        service,
        userId,
        collection,
        false,
        false
    )

    override val isPaginated = false
}
