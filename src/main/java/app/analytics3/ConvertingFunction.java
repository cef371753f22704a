/*
 * Adapts three different operations to an RxJava Function, and the kind given at construction
 * picks one. The meaning of source depends on that kind: a Kotlin function to call, a lookup key,
 * or the file passed to a move task.
 */
package app.analytics3;

import app.data.KeyedStore;
import app.downloads.FileMoveTask;
import app.library2.LibraryItem;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class ConvertingFunction implements io.reactivex.functions.Function {
    public final Object source;

    public final int kind;

    public ConvertingFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 passes the emitted value straight to the wrapped Kotlin function and
                // returns its result unchanged.
                return ((Function1) source).invoke(obj);
            case 1:
                // Kind 1 treats the emitted value as the store and source as the key, so the
                // string is looked up in each store that arrives.
                return ((KeyedStore) obj).find((String) source);
            default:
                // Any other kind returns a Completable whose subscribe action is a FileMoveTask
                // for this file and the emitted item. Because of subscribeOn, the move runs on the
                // IO scheduler only once the Completable is subscribed.
                return new io.reactivex.internal.operators.completable.CompletableCreate(new FileMoveTask((File) source, (LibraryItem) obj)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }
}
