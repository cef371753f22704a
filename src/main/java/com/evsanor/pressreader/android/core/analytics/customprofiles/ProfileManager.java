/*
 * Loads analytics profiles for issues and turns each into a ProfileTracker, calling the current
 * service's API only when the caches cannot serve the requested version. Both persistent caches
 * keep up to 50 decoded entries in memory and write Gson JSON into one SharedPreferences file,
 * AnalyticProfiles, so list keys (cid/issueId) and profile keys (profile ids) share one namespace.
 * ProfileFetchFunction and createArticleTrackers pass a listed profile's id and version to
 * getProfile.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.article5.Issue;
import logging.Logger;
import android.util.LruCache;
import app.api.JsonConverterFunction;
import app.api.JsonListParser;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;

public final class ProfileManager {
    /**
     * Lists of issue profiles, keyed by cid/issueId.
     */
    public final PersistentCache<String, List<AnalyticsProfile>> listStore;
    /**
     * Single profiles, keyed by profile id.
     */
    public final PersistentCache<String, AnalyticsProfile> profileStore;
    public final MemoryCache<String, AnalyticsProfile> memoryCache = new MemoryCache<>();
    public final MemoryCache<String, ProfileTracker> profileMemoryCache = new MemoryCache<>();

    public ProfileManager(Context context) {
        // The anonymous TypeToken keeps ArrayList<AnalyticsProfile> after erasure so Gson can
        // rebuild stored lists.
        Type listType = new TypeToken<ArrayList<AnalyticsProfile>>() {
        }.getType();
        listStore = new PersistentCache<>(context, listType);
        profileStore = new PersistentCache<>(context, AnalyticsProfile.class);
    }

    public Single<ProfileTracker> getProfile(String profileId, long version, Cache<String, AnalyticsProfile> storedProfiles) {
        ProfileTracker cachedTracker = profileMemoryCache.get(profileId);

        // A cached entry serves any request at or below its own version; e.g. a cached version 5
        // answers a request for 3 but not one for 7.
        if (cachedTracker != null && cachedTracker.getProfile().version >= version) {
            return Single.just(cachedTracker);
        }

        AnalyticsProfile storedProfile = storedProfiles.get(profileId);

        Single<AnalyticsProfile> request;
        if (storedProfile != null && storedProfile.version >= version) {
            // The stored profile is recent enough, so no network call is made.
            request = Single.just(storedProfile);
        } else {
            Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();
            // The id is URL-encoded so characters such as / or spaces stay within one path
            // segment.
            Single response = new ApiRequest(service, "v1/analyticprofiles/" + URLEncoder.encode(profileId) + "/app").execute();
            SingleMap parsed = new SingleMap<>(response, JsonConverterFunction.analyticsConverter);
            Consumer<AnalyticsProfile> storeProfile = value -> storedProfiles.put(profileId, value);
            // The fetched profile is saved under its id only on success, before it is mapped to a
            // tracker.
            request = new SingleDoOnSuccess<>(parsed, storeProfile);
            if (storedProfile != null) {
                // When an older copy exists, a failed fetch emits that copy instead, e.g. stored
                // version 3 for a requested version 5; without one, the error reaches the
                // subscriber.
                request = request.onErrorReturnItem(storedProfile);
            }
        }

        // CONFIG_MAPPER wraps whichever profile was chosen in a new ProfileTracker.
        return new SingleMap<>(request, ProfileMapper.CONFIG_MAPPER);
    }

    /** The tracker of one profile listed by an article, loaded at that profile's version. */
    public Observable<ProfileTracker> createArticleTrackers(AnalyticsProfile profile) {
        return getProfile(profile.id, profile.version, profileStore).toObservable();
    }

    /** The tracker of one profile listed for an issue. */
    public Observable<ProfileTracker> createIssueTrackers(AnalyticsProfile profile) {
        return createArticleTrackers(profile);
    }

    public Single<List<AnalyticsProfile>> getIssueProfiles(Issue issue) {
        // Cache key for the list; e.g. cid abc and issue 42 give abc/42.
        String key = issue.getCid() + "/" + issue.getIssueId();
        List<AnalyticsProfile> storedList = listStore.get(key);

        if (storedList == null) {
            Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();
            String cid = issue.getCid();
            Date issueDate = issue.getIssueDate();
            // The issue date goes into the path as eight digits, year then month then day;
            // Locale.US keeps the digits ASCII.
            DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Single response = new ApiRequest(service, "v1/analyticprofiles/issues/" + URLEncoder.encode(cid) + "/" + format.format(issueDate)).execute();
            SingleMap parsed = new SingleMap<>(response, JsonListParser.instance);
            ProfileStoringConsumer storeList = new ProfileStoringConsumer(this, key);
            Single<List<AnalyticsProfile>> request = new SingleDoOnSuccess<>(parsed, storeList);

            if (storedList != null) {
                request.onErrorReturnItem(storedList);
            } else {
                // A failed request yields an empty list. storeList sits upstream of this fallback,
                // so the empty list is not saved and the next call fetches again.
                request = request.onErrorReturnItem(new ArrayList<>());
            }

            return request;
        }

        return Single.just(storedList);
    }

    public static final class MemoryCache<K, V> implements Cache<K, V> {
        /**
         * Holds at most 50 entries and evicts the least recently used one; Android's LruCache
         * rejects null keys and values with a NullPointerException.
         */
        public LruCache<K, V> lruCache = new LruCache<>(50);

        @Override
        public V get(K key) {
            return lruCache.get(key);
        }

        @Override
        public void put(K key, V value) {
            lruCache.put(key, value);
        }
    }

    public static final class PersistentCache<K extends String, V> implements Cache<K, V> {
        public final Type type;
        public final Context context;
        public final LruCache<K, V> memory = new LruCache<>(50);

        public PersistentCache(Context context, Type type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public V get(K key) {
            V result = memory.get(key);
            if (result == null) {
                // On a memory miss, the stored JSON is decoded into type; JSON that cannot be
                // decoded is logged under the tag Analytic and treated as a miss.
                SharedPreferences store = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE);
                String value = store.getString(key, null);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        result = new Gson().fromJson(value, type);
                    } catch (Exception ex) {
                        Logger.tree.tag("Analytic");
                        Logger.tree.error(ex);
                        result = null;
                    }
                } else {
                    result = null;
                }

                // Only hits are kept in memory, so each miss reads SharedPreferences again.
                if (result != null) {
                    memory.put(key, result);
                }
            }
            return result;
        }

        @Override
        public void put(K key, V value) {
            memory.put(key, value);
            String v = new Gson().toJson(value);

            SharedPreferences store = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE);
            // apply writes asynchronously, so the value reaches disk after this method returns,
            // while memory holds it at once.
            store.edit().putString(key, v).apply();
        }
    }

    public interface Cache<K, V> {
        V get(K key);

        void put(K key, V value);
    }
}
