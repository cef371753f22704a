package app.rx

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Runs the work of this Single on the IO scheduler. */
fun <T> Single<T>.asyncIo(): Single<T> = subscribeOn(Schedulers.io())
