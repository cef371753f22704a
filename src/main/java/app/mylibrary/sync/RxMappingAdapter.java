package app.mylibrary.sync;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * One adapter class for two mappings: kind 0 casts the result to io.reactivex.SingleSource, any other kind casts it
 * to Service.
 */
public final class RxMappingAdapter implements io.reactivex.functions.Function {

    public final int kind;
    public final Function1 function;

    @Override
    public  Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
            default:
                return (Service) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
        }
    }

    public RxMappingAdapter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
