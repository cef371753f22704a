/*
 * Adapts a Kotlin Function1 to an Rx Function by forwarding each input through
 * Function1Bridge.invoke. kind 0 casts the result to String and every other kind casts it to List.
 */
package app.api;

import java.util.List;

import bridge.Function1Bridge;
import app.catalog4.PublicationRepository;
import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class StringListMapper implements Function {
    public final Function1 function;

    public final int kind;

    public StringListMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // The kind is fixed at construction, so one instance always yields the same type. A
        // mismatched result throws ClassCastException.
        switch (kind) {
            case 0:
                Function1 function1 = this.function;
                String text = (String) Function1Bridge.invoke(function1, "$tmp0", obj, "p0", obj);
                return text;
            default:
                Function1 function12 = this.function;
                PublicationRepository.Companion companion = PublicationRepository.Companion;
                List list = (List) Function1Bridge.invoke(function12, "$tmp0", obj, "p0", obj);
                return list;
        }
    }

}
