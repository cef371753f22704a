/*
 * Coroutine body that deauthorizes the presenter's current service and brackets the work with
 * loading effects. It runs to completion without suspending. create builds a fresh copy bound to
 * the same presenter, and invoke runs that copy's body at once. Loading is switched on first and
 * switched off exactly once, whether the work succeeds, throws an Exception (logged and swallowed)
 * or throws an Error (rethrown).
 */
package accounts;

import com.evsanor.pressreader.android.core.Service;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import logging.Logger;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel$deauthorizeAccountConfirm$1", f = "AccountsViewModel.kt", l = {}, m = "invokeSuspend")
/* compiled from: AccountsViewModel.kt */
public final class DeauthorizeAccountCoroutine extends SuspendLambda implements Function2 {
    public final ServicePresenter viewModel;
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure Result.
        ResultKt.throwOnFailure(obj);
        try {
            try {
                viewModel.sendEffect(new MenuEvent.LoadingEffect(true));
                ServicePresenter servicePresenter = viewModel;
                Service service = servicePresenter.service;
                // With no current service nothing is deauthorized or refreshed, but the loading
                // effect still goes on and off.
                if (service != null) {
                    // The second argument is true only for an unverified service.
                    servicePresenter.deviceAuthorizationManager.deauthorize(service, !service.verified);
                    // If no account is signed in after deauthorizing, registerDefault runs before
                    // the state refresh.
                    if (servicePresenter.getAccountManager().getSignedInAccount() == null) {
                        servicePresenter.deviceAuthorizationManager.registerDefault();
                    }
                    servicePresenter.refreshState();
                }
            } catch (Exception e) {
                Logger.sink.error(e);
            }
        } catch (Throwable th) {
            viewModel.sendEffect(new MenuEvent.LoadingEffect(false));
            throw th;
        }
        viewModel.sendEffect(new MenuEvent.LoadingEffect(false));
        return Unit.INSTANCE;
    }

    public DeauthorizeAccountCoroutine(ServicePresenter servicePresenter, Continuation<? super DeauthorizeAccountCoroutine> continuation) {
        // Arity 2 matches the scope and continuation that invoke takes.
        super(2, (Continuation) continuation);
        this.viewModel = servicePresenter;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeauthorizeAccountCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeauthorizeAccountCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
