/*
 * Paged feed of one category, optionally narrowed to a locale, fetched from the categories API
 * twenty items at a time. The offset field ties addData and fetchItems together. fetchItems reuses
 * the held data while offset is behind its size; otherwise it requests the page at offset and
 * parses the response's "items" array. Both results pass through an ActionFunction. enrichItems
 * adds a CategoryFeedFilter step after the base enrichment.
 */
package app.feed;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.api.ActionFunction;
import app.di2.AppComponent2;
import app.inject.ArticleInjectorHolder;
import app.reading.widgets.ViewportSizer;
import app.catalog2.ResultMapper;
import io.reactivex.schedulers.Schedulers;
import app.feed2.FeedItem;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class CategoryFeed extends BaseFeed {
    public ViewportSizer loader;
    /**
     * Sent as the offset query parameter and compared with the data size to choose between reusing
     * data and requesting a page.
     */
    public int offset;
    public final String categoryId;
    public final String locale;
    public final String countryName;
    public final String title;
    public final Integer parentId;
    public HomeFeedSection section;

    public CategoryFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);

        String sectionTitle = section.title;
        String locale = section.locale;
        Integer parentId = section.tagId;
        Objects.requireNonNull(AppComponent2.getInstance());
        ArticleInjectorHolder.getInjector().injectArticleComments(this);
        this.categoryId = categoryId;
        this.locale = locale;

        if (locale != null) {
            // A locale such as "en-CA" splits into language and country, and the title becomes
            // "<section title> | <display country>". A locale without a hyphen keeps the plain
            // section title and a null countryName.
            String[] split = locale.split("-");
            if (split.length > 1) {
                countryName = new Locale(split[0], split[1]).getDisplayCountry();
                this.title = sectionTitle + " | " + countryName;
            } else {
                countryName = null;
                this.title = sectionTitle;
            }
        } else {
            this.title = sectionTitle;
            this.countryName = null;
        }
        this.parentId = parentId;
        this.section = section;
    }

    @Override
    public final void addData(List<? extends FeedItem> list) {
        // Once offset has reached the data size, the page is appended. Otherwise nothing is added
        // and offset jumps to the current size, so the next fetch requests from there.
        if (offset >= getData().size()) {
            getData().addAll(list);
        } else {
            offset = getData().size();
        }
    }

    @Override
    public final String getSourceName() {
        return "categories";
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        Single single;

        // While offset is behind the held data, the existing list is emitted instead of making a
        // request.
        if (this.offset < getData().size()) {
            single = Single.just(getData());
        } else {
            int offset = this.offset;
            String categoryId = this.categoryId;
            String locale = this.locale;

            // A null or empty locale selects the category-wide path; any other locale selects the
            // locale-specific one.
            ApiRequest request = new ApiRequest(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(),
                    TextUtils.isEmpty(locale)
                            ? String.format("v1/categories/%s/feed/items", categoryId)
                            : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale));
            request.addQueryParameter("limit", String.valueOf(20));
            request.addQueryParameter("offset", String.valueOf(offset));
            request.addQueryParameter("articleFields", Integer.toString(3439));
            // A failed request is retried up to three times, and the response is then handled on
            // the computation scheduler.
            Single apiResultSingle = request.get()
                    .retry(3)
                    .observeOn(Schedulers.computation());
            single = new io.reactivex.internal.operators.single.SingleFlatMap<>(apiResultSingle, new ResultMapper((kotlin.jvm.functions.Function1<Object, Object>) res -> parseItems(json.JsonUtils.getArray((com.google.gson.JsonElement) res, "items")), 3));
        }

        return new io.reactivex.internal.operators.single.SingleFlatMap<>(single, new ActionFunction(this, 1))
                .toObservable();
    }

    public final Boolean hasParent() {
        // True when the section carried a tag id.
        return parentId != null;
    }

    @Override
    public final Observable<List<FeedItem>> enrichItems(List<? extends FeedItem> resultList) {
        return super.enrichItems(resultList)
                .flatMap(new CategoryFeedFilter(this, (List) resultList));
    }
}
