/*
 * Drives the free-trial flow for one activity and owns the CompositeDisposable that the dialog
 * listeners clear. Construction runs the injector on this presenter, takes the router and
 * subscribes on the main thread to sign-in and trial-refresh events. startTrial sends a missing or
 * device-account service to registration; otherwise it calls loadEligibility with confirm true.
 * loadEligibility fetches eligibility on the io scheduler, maps it with TrialEligibilityMapper,
 * and delivers the result to TrialEligibilityConsumer or an error to ServiceConsumer on the main
 * thread.
 */
package app.banners;

import android.app.Activity;
import android.content.Context;

import app.api.TrialEligibilityRepository;
import app.di2.AppComponent2;
import app.events.ManualSignInEvent;
import app.events.TrialRefreshEvent;
import app.inject.ArticleInjectorHolder;
import app.issues3.ProfileRepository;
import app.issues3.SubscriptionRepository;
import app.listeners.DelegatingCallback;
import app.listeners.ServiceConsumer;
import app.navigation.AppNavigator;
import app.publications4.TaggedConsumer;
import app.rx2.EventBus;
import progress.ImageSource;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

public final class TrialPresenter {
    public final Activity activity;
    public TrialEligibilityRepository subscriptionService;
    public SubscriptionRepository campaignLoader;
    public ProfileRepository purchaseManager;
    public AppNavigator navigator;
    /**
     * Holds both event-bus subscriptions and every eligibility load, so disposeAll drops the event
     * subscriptions too.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public TrialPresenter(Activity activity) {
        // Created first so the event subscriptions below can be added to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Fails fast with NullPointerException if the app component is not yet available.
        Objects.requireNonNull(AppComponent2.getInstance());
        ArticleInjectorHolder.getInjector().injectArticleLoader(this);
        this.activity = activity;
        navigator = AppComponent2.getInstance().getRouter();
        disposables.add((EventBus.instance.ofType(ManualSignInEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).subscribe(new DelegatingCallback(this, 1)));
        disposables.add((EventBus.instance.ofType(TrialRefreshEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).subscribe(new TaggedConsumer(this, 2)));
    }

    public final void loadEligibility(boolean confirm) {
        // The current service is read once, at call time, and handed to the mapper; the
        // ImageSource transformer gets a freshly themed dialog context.
        Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();disposables.add(subscriptionService.fetchCurrentEligibility().flatMap(new TrialEligibilityMapper(this, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new ImageSource<>(createDialogContext())).subscribe(new TrialEligibilityConsumer(this, confirm), new ServiceConsumer(this, 1)));}

    public final TrialPresenter startTrial() {
        Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();
        // Only a present, non-device account goes on to the eligibility check.
        if(service == null || service.isDeviceAccount()){
            navigator.openRegistrationForIssues(AppNavigator.findRouter(activity), null, true);
        } else {
            loadEligibility(true);
        }

        // Returns this so calls can be chained.
        return this;
    }

    public final void disposeAll() {
        // clear, unlike dispose, leaves the container usable, so later loadEligibility calls can
        // still add to it.
        disposables.clear();
    }

    public final Context createDialogContext() {
        // Returns a new wrapper on each call, themed with Theme_Pressreader.
        return new androidx.appcompat.view.ContextThemeWrapper(this.activity, com.evsanor.gazette.android.R.style.Theme_Pressreader);
    }
}
