/*
 * Coroutine body that reads the last ping timestamp from PingStorage preferences. It returns the
 * value boxed as a Long, or null when none is stored. invoke builds a fresh instance through
 * create and runs it at once with Unit. The body has no suspension points, so it finishes in a
 * single step.
 */
package app.storage;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.galrerel.compass.storage.Storage$readLastPingTimeStamp$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class ReadLastPingTimeStamp extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PingStorage storage;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        // If the coroutine was resumed with a failure result, that failure is rethrown instead of
        // doing the read.
        ResultKt.throwOnFailure(obj);
        // An absent key yields 0, which the check below turns into null, just as it does for a
        // stored 0.
        long lastPing = this.storage.getPreferences().getLong("lastPingTimeStamp_key", 0L);
        // A stored value of 0 means no ping was recorded yet
        if (lastPing == 0) {
            return null;
        }
        return Long.valueOf(lastPing);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each call makes a new instance bound to the same storage, so every run starts from a
        // clean state.
        return (Continuation<Unit>) (Continuation) new ReadLastPingTimeStamp(this.storage, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadLastPingTimeStamp) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Arity 2 matches Function2's two arguments: the scope and the continuation.
    public ReadLastPingTimeStamp(PingStorage pingStorage, Continuation<? super ReadLastPingTimeStamp> continuation) {
        super(2, (Continuation) continuation);
        this.storage = pingStorage;
    }
}
