package terms;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

/**
 * The search term of a page as a stream: every setTerm reaches the current subscribers.
 */
public final class SearchTermSet<T> extends Observable<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    public final void setTerm(T term) {
        subject.onNext(term);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }
}
