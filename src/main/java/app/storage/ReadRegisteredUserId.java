/*
 * Coroutine body that returns the registered user id string from PingStorage preferences, or null
 * when the key was never written. invoke creates a fresh instance through create and runs it with
 * Unit. The read never suspends, so the result is returned directly.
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

@DebugMetadata(c = "com.galrerel.compass.storage.Storage$readRegisteredUserId$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class ReadRegisteredUserId extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PingStorage storage;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        // A failure result passed in is rethrown before anything is read.
        ResultKt.throwOnFailure(obj);
        // The stored string is returned unchanged, with null as the default when the key is
        // absent.
        return this.storage.getPreferences().getString("registeredUserId_key", null);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each call makes a new instance sharing the same storage, so every run starts from a
        // clean state.
        return (Continuation<Unit>) (Continuation) new ReadRegisteredUserId(this.storage, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadRegisteredUserId) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Arity 2 matches Function2: the scope and the continuation.
    public ReadRegisteredUserId(PingStorage pingStorage, Continuation<? super ReadRegisteredUserId> continuation) {
        super(2, (Continuation) continuation);
        this.storage = pingStorage;
    }
}
