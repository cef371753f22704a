/*
 * Converts each library item through a ConvertingFunction aimed at the target folder, raising the
 * shared progress flag on serviceChannel around the work and logging any failure.
 */
package app.settings2

import app.di2.AppComponent2
import java.io.File
import app.analytics3.ConvertingFunction
import app.library2.LibraryItem

/**
 * Moves the root folder content to [target], blocking until done; the error, if any, is logged.
 */
internal suspend fun SettingsAllViewModel.moveNewspaperCoroutine(target: File) {
    val serviceChannel = serviceChannel
    serviceChannel.send(true)
    // blockingGet blocks the calling thread until every item's completable finishes and returns
    // the failure instead of throwing, so the flag is still lowered afterward.
    val error: Throwable? = io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable<LibraryItem>(io.reactivex.Observable.fromIterable(AppComponent2.getInstance().dalraVan.itemsCopy), ConvertingFunction(target, 2) as io.reactivex.functions.Function<LibraryItem, io.reactivex.CompletableSource>, false)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
    serviceChannel.send(false)
    if (error != null) {
        timber.log.Timber.e(error)
    }
}
