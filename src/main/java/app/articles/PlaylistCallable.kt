/*
 * Builds the owner's playlist from its provider's data when called, for deferred execution by
 * RxJava.
 */
package app.articles

import app.issue.Article
import java.util.concurrent.Callable

class PlaylistCallable(val owner:RadioPlaylist) : Callable<List<Article>> {

    override fun call(): List<Article> {
        return this.owner.toPlaylist(this.owner.provider.getData())
    }
}
