/*
 * Coroutine body that maps the user type code stored in PingStorage preferences to a DeviceInfo
 * type. A code of 1 or no stored value gives DefaultType, 2 gives SecondType, 3 gives ThirdType,
 * and any other number gives a CustomType that carries the code. As with the other readers here,
 * invoke creates a fresh instance and runs it at once without suspending.
 */
package app.storage;

import app.user.DeviceInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.galrerel.compass.storage.Storage$readUserType$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class ReadUserType extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PingStorage storage;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        ResultKt.throwOnFailure(obj);
        String string = this.storage.getPreferences().getString("userType_key", null);
        // The code is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException out of the coroutine.
        Integer userType = string == null ? null : Integer.parseInt(string);
        // A missing code counts as the default type; unknown codes are kept as custom
        boolean z = true;
        // z stays true for null or 1 and becomes false for any other number; for example, null
        // gives true, 1 gives true and 2 gives false.
        if ((userType == null || userType.intValue() != 1) && userType != null) {
            z = false;
        }
        if (z) {
            return DeviceInfo.DefaultType.INSTANCE;
        }
        if (userType != null && userType.intValue() == 2) {
            return DeviceInfo.SecondType.INSTANCE;
        }
        if (userType != null && userType.intValue() == 3) {
            return DeviceInfo.ThirdType.INSTANCE;
        }
        // Reached only for numbers other than 1, 2 and 3, so userType is never null here; a stored
        // "7" gives CustomType(7).
        return new DeviceInfo.CustomType(userType);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Creates a new instance bound to the same storage for each run.
        return (Continuation<Unit>) (Continuation) new ReadUserType(this.storage, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUserType) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Arity 2 matches Function2's scope and continuation arguments.
    public ReadUserType(PingStorage pingStorage, Continuation<? super ReadUserType> continuation) {
        super(2, (Continuation) continuation);
        this.storage = pingStorage;
    }
}
