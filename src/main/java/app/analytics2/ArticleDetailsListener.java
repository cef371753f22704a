/*
 * Gives one untyped target two callback roles. As an OrderHelper result, success hides an article
 * view's paywall button and reloads its comments. As an RxJava Predicate, it defers to a Kotlin
 * function.
 */
package app.analytics2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import bridge.Function1Bridge;

import kotlin.jvm.functions.Function1;

import app.ui4.OrderHelper;

import io.reactivex.functions.Predicate;

public final class ArticleDetailsListener implements Predicate, OrderHelper.ResultCallback {
    /**
     * Must be an ArticleDetailsView for onResult and a Function1 for test; any other type throws
     * ClassCastException in that method.
     */
    public final Object target;

    public ArticleDetailsListener(Object obj) {
        this.target = obj;
    }

    @Override // app.ui4.OrderHelper.ResultCallback
    public final void onResult(boolean success) {
        ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
        ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
        Objects.requireNonNull(articleDetailsView);
        // A false result leaves the paywall button and the comments as they are.
        if (success) {
            articleDetailsView.paywallButton.setVisibility(View.GONE);
            articleDetailsView.loadComments(true);
        }
    }

    @Override // app.functions.PredicateCallback
    public final boolean test(Object obj) {
        Function1 function1 = (Function1) this.target;
        return ((Boolean) Function1Bridge.invoke(function1, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
