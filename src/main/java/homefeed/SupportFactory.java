/*
 * BaseListenerFactory subclass that only forwards the given ArticleListener to its parent
 * constructor.
 */
package homefeed;

import articles.ArticleListener;
import articles.BaseListenerFactory;

public final class SupportFactory extends BaseListenerFactory {

    public SupportFactory(ArticleListener listener) {
        super(listener);
    }
}
