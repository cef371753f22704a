/*
 * Kotlin coroutine body that loads or creates the catalog for the given Service with the flag
 * true, then completes with Unit. create makes a fresh copy bound to the same service and the new
 * continuation, and invoke runs that copy, so each launch starts from clean state.
 */
package app.ui;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
final public class ReloadCatalogContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Service service;

    public ReloadCatalogContinuation(Service service, kotlin.coroutines.Continuation<? super ReloadCatalogContinuation> continuation) {
        // Arity 2 matches Function2: a scope plus the continuation.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.service = service;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object obj,
                                     @NotNull kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new ReloadCatalogContinuation(this.service, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is cast to CoroutineScope, so passing anything else throws
        // ClassCastException.
        return ((ReloadCatalogContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resumed result before work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        // Runs synchronously in this single step and then returns Unit, so the body never
        // suspends.
        app.catalog.CatalogCache.getOrCreateCatalog(this.service, true);
        return Unit.INSTANCE;
    }
}
