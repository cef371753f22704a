package app.mylibrary.sync;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;

import bridges.Function1Bridge;

/**
 * One adapter class for two mappings: kind 0 casts the result to wt.y_2, any other kind casts it
 * to Service.
 */
public final class RxMappingAdapter implements zt.i_2 {

    public final int kind;
    public final Function1 function;

    @Override
    public  Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return (wt.y_2) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
            default:
                return (Service) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
        }
    }

    public RxMappingAdapter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
