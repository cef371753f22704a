package app.deeplink;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

/**
 * Applies the wrapped function and casts the result to the type chosen by type; 0 expects a Uri,
 * any other value a SingleSource.
 */
public final class MappedFunction implements io.reactivex.functions.Function {
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object p0){
        switch (this.type){
            case 0:
                return (Uri) function.invoke(p0);
            default:
                return (SingleSource) function.invoke(p0);
        }
    }

    public MappedFunction(Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }
}
