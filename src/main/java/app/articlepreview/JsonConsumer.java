/*
 * Reads the reading direction from a JSON response and shows the page set with it. The response
 * must be an object with a Newspaper object that holds a boolean IsRightToLeft. If the key is
 * missing or the types differ, the Gson getters or the null result throw before showPageSet is
 * reached.
 */
package app.articlepreview;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;
import app.listeners.ArticleListener;
import app.model.Bookmark;
import app.reading.widgets.ViewportSizer;

public final class JsonConsumer implements Consumer<JsonElement> {
    public final RalraRoPageSetViewHolder holder;
    public final Bookmark gift;
    public final ArticleListener actions;
    public final ViewportSizer binder;

    public JsonConsumer(RalraRoPageSetViewHolder holder,
                        Bookmark gift,
                        ArticleListener actions,
                        ViewportSizer binder) {
        this.holder = holder;
        this.gift = gift;
        this.actions = actions;
        this.binder = binder;
    }

    @Override
    public final void accept(JsonElement result) {
        boolean rtl = result.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
        holder.showPageSet(gift, rtl, actions, binder);
    }
}
