package app.pages

import app.di2.AppComponent2
import app.reader.PagesUpdateRunnable
import com.evsanor.pressreader.android.view.PagesView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Loads an issue's pages for a PagesView off the main thread and posts them to it; resume() retries
 * a load that found no pages yet (the issue not in the library or its layout not loaded).
 */
class PagesLoader(private val view: PagesView) {
    private var issueId: String? = null
    @Volatile private var done = false

    fun load(issueId: String) {
        this.issueId = issueId
        done = false
        resume()
    }

    fun resume() {
        val id = issueId ?: return
        if (done) return
        view.disposables.add(Single.fromCallable { result(id) }.subscribeOn(Schedulers.io()).subscribe({
            if (it.pages.isNotEmpty()) {
                done = true
                view.post(PagesUpdateRunnable(view, it))
            }
        }, {}))
    }

    private fun result(id: String): Result {
        val item = AppComponent2.getInstance().getDalraVan()?.findItemById(id)
        val pages = item?.let { i -> PageLoader(i).call().map { PagesView.Page(i, it.number) } }.orEmpty()
        // the view opens at the first selected page
        return Result(pages, maxOf((view.selectedPages?.minOrNull() ?: 1) - 1, 0))
    }

    class Result(@JvmField val pages: List<PagesView.Page>, @JvmField val position: Int)
}
