/*
 * Adapts a Kotlin Function1 to an RxJava Function; kind 0 casts the result to
 * OpenBookHelper.LicenseWithMessage and every other kind casts it to List.
 */
package app.library.actions;

import java.util.List;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

public final class SwitchMapper implements io.reactivex.functions.Function {
    public final Function1 function;
    public final int kind;

    public SwitchMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        // The kind is fixed at construction, so a mismatched result throws ClassCastException on
        // each apply, not when the mapper is built.
        switch (this.kind) {
            case 0: {
                Function1 mapper = this.function;
                return (OpenBookHelper.LicenseWithMessage)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
            }
            default: {
                Function1 mapper = this.function;
                return (List)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
            }
        }
    }
}
