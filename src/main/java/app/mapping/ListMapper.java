/*
 * Adapts a Kotlin Function1 into the app's Function interface, which maps a string to a list of
 * entries.
 */
package app.mapping;

import bridge.Function1Bridge;

import java.util.List;

import kotlin.jvm.functions.Function1;
import app.functions.Function;

public final class ListMapper implements Function<String, List<? extends Entry>> {
    public final Function1 mapper;

    public ListMapper(Function1 function1) {
        this.mapper = function1;
    }

    @Override
    public List<? extends Entry> apply(String p0) {
        // Calls the wrapped mapper through Function1Bridge with the input string and casts the
        // result to a list without checking it.
        return (List) Function1Bridge.invoke(this.mapper, "$tmp0", p0, "p0", p0);
    }
}
