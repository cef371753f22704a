package an

import app.ui4.Resource
import app.ui4.ResourceStrings
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The channels a service offers, read from its catalog; issues and followedIssues hold the last
 * load's outcome.
 */
class ChannelsRepository(val resources: ResourceStrings) {
    val disposables = CompositeDisposable()
    val loader = CompositeDisposable()
    var issues: Resource<List<Issue>> = Resource.EmptyResource()
    var followedIssues: Resource<List<Issue>> = Resource.EmptyResource()

    fun load(service: Service): Single<List<Issue>> {
        issues = Resource.LoadingResource(issues.data)
        followedIssues = Resource.LoadingResource(followedIssues.data)
        return app.di2.AppComponent2.getInstance().settings.queryAsync(com.evsanor.pressreader.android.core.catalog.NewspaperFilters.forServices(listOf(service)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
