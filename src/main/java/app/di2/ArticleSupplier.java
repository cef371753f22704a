/*
 * Stateless object with one shared INSTANCE; ComponentImpl takes one as its module argument.
 */
package app.di2;



public final class ArticleSupplier {

  public static final ArticleSupplier INSTANCE = new ArticleSupplier();

}
