/*
 * Declares a fetch operation that turns an AdItem into a non-null MediaItem.
 */
package app.article5;

import org.jetbrains.annotations.NotNull;

public class ArticleProvider {

    @NotNull
    public MediaItem fetch(@NotNull AdItem adItem){
        throw null;
    }

}
