package bridge;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Calls a Kotlin function from Java after the null checks Kotlin would make on its arguments. */
public final class Function1Bridge {
    private Function1Bridge() {
    }

    public static Object invoke(Function1 function, String functionName, Object checked, String checkedName, Object argument) {
        Intrinsics.checkNotNullParameter(function, functionName);
        Intrinsics.checkNotNullParameter(checked, checkedName);
        return function.invoke(argument);
    }

    /** The same call under the other name the tree's mappers call it by. */
    public static Object invokeChecked(Function1 function, String functionName, Object checked, String checkedName, Object argument) {
        return invoke(function, functionName, checked, checkedName, argument);
    }
}
