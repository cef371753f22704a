/*
 * RxJava mapping function with two modes chosen at construction. LIST_MAPPER turns a List into an
 * Observable that emits each element, for use with flatMap. PROFILE_MAPPER, like any mode other
 * than 0, parses a JsonElement's object through ArticleParser.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonElement;

import java.util.List;

import app.article.xml.ArticleParser;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class JsonMapper implements Function {
    public static final JsonMapper LIST_MAPPER = new JsonMapper(0);
    public static final JsonMapper PROFILE_MAPPER = new JsonMapper(1);
    public final int mode;

    public JsonMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        switch (mode) {
            case 0:
                // The value must be a List, or the cast throws ClassCastException.
                return Observable.fromIterable((List) value);
            default:
                JsonElement el = (JsonElement) value;
                return ArticleParser.INSTANCE.parseArticle(el.getAsJsonObject());
        }
    }
}
