/*
 * Dagger factory that builds a new ArticleDetailsViewModel on each get(). The holder class shares
 * one factory instance.
 */
package app.articledetails;

import dagger.internal.Factory;

public final class FragmentProvider implements Factory<ArticleDetailsViewModel> {
    @Override
    public ArticleDetailsViewModel get() {
        return new ArticleDetailsViewModel();
    }

    public static final class FragmentProviderHolder {
        public static final FragmentProvider instance = new FragmentProvider();
    }
}
