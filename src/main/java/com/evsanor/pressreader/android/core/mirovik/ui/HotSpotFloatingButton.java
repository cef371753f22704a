/*
 * Floating button that shows the current hotspot sponsorship status as a tinted icon and hides
 * itself when that status cannot apply. It listens to network changes and hotspot status through
 * one CompositeDisposable, and to the host activity's pause and resume through Application
 * lifecycle callbacks. Attaching redraws the button and subscribes afresh. Pausing clears the
 * subscriptions and stops controller updates, resuming subscribes again, and detaching clears,
 * stops and unregisters. updateState decides visibility and colour from each status pair.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import app.settings3.HotspotManager;

import app.ui4.NetworkUtils;

import app.mirovik.callbacks.HotSpotPairConsumer;

import app.mirovik.callbacks.HotSpotDispatchConsumer;

import app.registration.ActionClickListener;

import app.navigation.AppNavigator;

import app.config2.AppConfig;

import app.sponsorship.SponsorInfo;

import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.disposables.CompositeDisposable;

public class HotSpotFloatingButton extends FloatingActionButton {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * A single observer instance, created in init, is reused each time status updates are
     * subscribed.
     */
    public HotSpotPairConsumer hotSpotObserver;

    /**
     * Called from every constructor. It wires the click action, starts a network subscription,
     * creates the status observer and registers the lifecycle callbacks on the Application, so the
     * callbacks outlive any one activity until they are unregistered.
     */
    public final void init(Context context) {
        setOnClickListener(new ActionClickListener(this, 1));
        subscriptions.add(NetworkUtils.observeConnection(new HotSpotDispatchConsumer(this, 0)));

        hotSpotObserver = new HotSpotPairConsumer(this);

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Only the activity that hosts this view counts, and lifecycle events of other
                // activities are ignored.
                if (activity == AppNavigator.findActivity(getContext())) {
                    // Stopping controller updates only when something was subscribed keeps a
                    // second pause from calling it again.
                    if (subscriptions != null && subscriptions.size() > 0) {
                        subscriptions.clear();
                        AppComponent2.getInstance().getHotspotController().stopStatusUpdates();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == AppNavigator.findActivity(getContext())) {
                    // Re-subscribing only when empty avoids stacking a second status observer
                    // on a resume that follows a resume.
                    if (subscriptions != null && subscriptions.size() == 0) {
                        observeUpdates();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void refresh() {
        // Redraws at once from the controller's current hotspot instead of waiting for the next
        // status event.
        updateState(new Pair<>(AppComponent2.getInstance().getHotspotController().getCurrentHotspot(), false));
    }

    public final void updateState(Pair<SponsorInfo, Boolean> pair) {
        AppConfig.AppMode appMode = AppComponent2.getInstance().getAppConfiguration().appMode;
        boolean available = !appMode.sdkMode && !appMode.smartEdition;
        // The button is shown only when all of these hold: the app is not in SDK or smart-edition
        // mode, a pair is given, its sponsorship is non-zero and the network is connected.
        // Otherwise it is hidden.
        if (available && pair != null && pair.first.sponsorship != 0 && NetworkUtils.isNetworkConnected()) {
            HotspotManager hotspotManager = AppComponent2.getInstance().getHotspotController();
            SponsorInfo status = pair.first;
            int color = hotspotManager.getContext().getResources().getColor(R.color.hotspot_inactive);
            // With a sponsorship of 2, for example, neither branch changes the colour, so the
            // inactive tint set above is kept.
            int sponsorship = status.sponsorship;
            // 1 is active, 4 and 5 are restricted, anything else is inactive
            if (sponsorship != 4 && sponsorship != 5) {
                if (sponsorship == 1) {
                    color = hotspotManager.getContext().getResources().getColor(R.color.hotspot_active);
                }
            } else {
                color = hotspotManager.getContext().getResources().getColor(R.color.hotspot_restricted);
            }
            // mutate gives this button its own drawable state, so the tint does not spread to
            // other users of the same icon resource.
            Drawable drawable = hotspotManager.getContext().getResources().getDrawable(R.drawable.i_hotspot).mutate();
            DrawableCompat.setTint(drawable, color);
            setImageDrawable(drawable);
            show(null);
        } else {
            hide(null);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refresh runs before the resubscribe, so the button reflects the current status even
        // before a new event arrives. The clear that follows also drops the network subscription
        // that init made.
        refresh();
        // The network and status observers are added afresh on every attach, and the lifecycle
        // callbacks are registered again after a detach.
        subscriptions.clear();
        observeUpdates();
        Application app = (Application) getContext().getApplicationContext();
        // Unregistering first keeps the callbacks from being registered twice, since init has
        // already registered them.
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** Adds the network and status observers that pause and detach clear. */
    private void observeUpdates() {
        subscriptions.add(NetworkUtils.observeConnection(new HotSpotDispatchConsumer(this, 0)));
        subscriptions.add(AppComponent2.getInstance().getHotspotController().observeStatus(hotSpotObserver));
    }

    @Override
    public final void onDetachedFromWindow() {
        // The order is clear, stop the controller, then unregister, all before super, so no
        // status update lands on a detached view.
        subscriptions.clear();
        AppComponent2.getInstance().getHotspotController().stopStatusUpdates();
        Application app = (Application) getContext().getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }
}
