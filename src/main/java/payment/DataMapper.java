package payment;

import kotlin.jvm.functions.Function1;

import util.Function1Bridge;

/**
 * Adapts a Kotlin Function1 to zt.i_2 and casts its result to wt.y_2.
 */
public final class DataMapper implements zt.i_2 {
    public final Function1 mapper;

    public DataMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object o) {
        return (wt.y_2) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
    }
}
