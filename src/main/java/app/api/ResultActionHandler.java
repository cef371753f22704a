/*
 * Kind-switched Rx callback with its own set of branches. As a Consumer, kind 0 loads campaign
 * data and any other kind passes a Throwable to AuthorizationController.handleDeviceAuthError. As
 * a Function it builds ArticleComments, wraps a Kotlin function as an ObservableSource factory, or
 * stores search results as extra items.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.model.ArticleComments;
import app.search.SearchRepository;
import app.search.ValueHolder;
import app.auth.AuthorizationController;
import app.ui2.CampaignFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ResultActionHandler implements io.reactivex.functions.Function, io.reactivex.functions.Consumer {

    public final int kind;
    public final Object source;

    public ResultActionHandler(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void accept(Object obj) {
        CampaignFragment campaignFragment;
        boolean value;
        switch (this.kind) {
            case 0:
                campaignFragment = (CampaignFragment) this.source;
                // Unboxing a null Boolean here throws NullPointerException.
                value = (Boolean) obj;

                // Data loads only when the emitted flag is true and the fragment has no data yet,
                // so repeated true values do not reload it.
                if (value && campaignFragment.currentData == null)
                    campaignFragment.loadData();
                return;
            default:
                AuthorizationController.handleDeviceAuthError((AuthorizationController) this.source, (Throwable) obj);
        }
    }

    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            case 0:
                ArticleComments articleComments = new ArticleComments();
                articleComments.load((Service) this.source, ((JsonElement) object).getAsJsonObject());
                return articleComments;
            case 1:
                return (io.reactivex.ObservableSource) ((Function1) this.source).invoke(object);
            default:
                SearchRepository.SearchFilter filter = (SearchRepository.SearchFilter) this.source;
                List list = (List) object;
                ValueHolder<SearchRepository.Results> holder = filter.this$0.holder;
                // Writes extraItems, not items, on the filter's outer holder and returns that
                // holder.
                holder.value.extraItems = list;
                return holder;
        }
    }
}
