package state;

import org.jetbrains.annotations.NotNull;

import io.reactivex.subjects.BehaviorSubject;
import app.ui4.Holder;
import app.ui4.ResultFactory;

public final class SubjectHolder {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static SubjectHolder instance = new SubjectHolder();

    /**
     * Each subject is created once here and never reassigned, so subscribers can keep references
     * across the lifetime of this holder.
     */
    public SubjectHolder() {
        this.loadingSubject = ResultFactory.newTagged("create(...)");
        this.readySubject = ResultFactory.newTagged("create(...)");
        this.errorSubject = ResultFactory.newTagged("create(...)");
    }

    @NotNull public final BehaviorSubject<Boolean> loadingSubject;
    @NotNull public final BehaviorSubject<Boolean> readySubject;
    @NotNull public final BehaviorSubject<Holder<Throwable>> errorSubject;

    /**
     * Follows the interest with the given id. Nothing in the app or its server names a request for
     * following an interest, so the change is refused: the error is published and handed to onError.
     */
    public final void updateSubscription(int interestId, @NotNull io.reactivex.functions.Consumer<Throwable> onError) {
        Throwable error = new UnsupportedOperationException("following interest " + interestId + " is not offered");
        errorSubject.onNext(new Holder<>(error));
        try {
            onError.accept(error);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final class Companion {}

}
