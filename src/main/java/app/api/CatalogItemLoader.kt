/*
 * Looks up a newspaper by cid in the owner's local store; when nothing is stored, it returns a new
 * Newspaper that holds only that cid.
 */
package app.api

import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import java.util.concurrent.Callable

class CatalogItemLoader(
    private val owner: MyNewspapersRepository,
    private val cid: String
) : Callable<Any> {
    override fun call(): Any = `do`()

    private fun `do`(): Any {
        var item = owner.localStore.findByCid(null, cid)
        if (item == null) {
            item = Newspaper()
            item.cid = cid
        }
        return item
    }
}
