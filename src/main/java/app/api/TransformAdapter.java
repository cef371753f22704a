/*
 * Adapts a Kotlin Function1 to an Rx Function, for operators that expect a function returning an
 * ObservableSource.
 */
package app.api;

import kotlin.jvm.functions.Function1;

/**
 * Applies the function and casts its result to io.reactivex.ObservableSource.
 */
public final class TransformAdapter implements io.reactivex.functions.Function {

    public final Function1 function;

    public TransformAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object observable) {
        // A function result of another type throws ClassCastException here.
        return (io.reactivex.ObservableSource) function.invoke(observable);
    }
}
