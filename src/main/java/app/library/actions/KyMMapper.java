package app.library.actions;

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Kind 0 casts the function's result to io.reactivex.SingleSource. Any other kind hands the function and input to
 * mapLoadResult instead of calling it here.
 */
public final class KyMMapper implements io.reactivex.functions.Function {
    public final Function1 function;
    public final int kind;

    public KyMMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0: {
                Function1 mapper = this.function;
                return (io.reactivex.SingleSource)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
            }
            default: {
                return KyMWebViewerLayout.mapLoadResult(this.function, p0);
            }
        }
    }
}
