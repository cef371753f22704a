package app.ui;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that reloads the catalog for a service without suspending.
 */
@cv.f_2(c = "com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
final public class ReloadCatalogContinuation extends cv.j_2 implements Function2 {
    public final Service service;

    public ReloadCatalogContinuation(Service service, av.a_2<? super ReloadCatalogContinuation> continuation) {
        super(2, (av.a_2) continuation);
        this.service = service;
    }

    @Override
    @NotNull
    public final av.a_2<Unit> create(Object obj,
                                     @NotNull av.a_2<?> continuation) {
        // Each launch gets a fresh instance carrying the same service and the new continuation.
        return (av.a_2<Unit>) (av.a_2) new ReloadCatalogContinuation(this.service, (av.a_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a new instance and runs it at once with Unit as the resumed value.
        return ((ReloadCatalogContinuation) (Object) create((cy.c0_2) obj, (av.a_2) continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        bv.a_2 coroutineSuspended = bv.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before doing any work.
        wu.j_2.b(obj);
        // The true flag is passed on every run; the call completes before Unit is returned, so
        // there is no suspension point.
        app.catalog.CatalogCache.getOrCreateCatalog(this.service, true);
        return Unit.a;
    }
}
