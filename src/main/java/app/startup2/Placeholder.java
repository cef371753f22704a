package app.startup2;

/**
 * The use case that applies a hotspot access token from a link. This build has no such access, so
 * the token is left unapplied and the link goes on.
 */
public final class Placeholder {

    public io.reactivex.Completable execute(String token) {
        return io.reactivex.Completable.complete();
    }
}
