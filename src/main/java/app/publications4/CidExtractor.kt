/*
 * Maps an issue to its cid string, for use where a function is expected.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper

object CidExtractor : Function1<Newspaper, String> {
    override fun invoke(it: Newspaper): String {
        return it.cid
    }
}
