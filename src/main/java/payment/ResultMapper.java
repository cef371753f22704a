package payment;

import kotlin.jvm.functions.Function1;

import util.Function1Bridge;

/**
 * Has the same shape as DataMapper: the Function1 result must be a wt.y_2, or the cast throws.
 */
public final class ResultMapper implements zt.i_2 {
    public final Function1 mapper;

    public ResultMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object o) {
        return (wt.y_2) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
    }
}
