package rxutils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** `disposables += subscription` keeps the subscription until the composite is cleared or disposed. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
