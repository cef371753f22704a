/*
 * Success hook for the request for an issue's profile list: it saves the received list in the
 * manager's list store under the key given at construction, the issue's cid/issueId.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ProfileStoringConsumer implements Consumer {
    public final ProfileManager manager;
    public final String key;

    public ProfileStoringConsumer(ProfileManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final void accept(Object value) {
        manager.listStore.put(key, (List) value);
    }
}
