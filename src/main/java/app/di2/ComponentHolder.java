/*
 * Plain mutable pair of an AppComponent and an ArticleSupplier, the two arguments ComponentImpl's
 * constructor takes.
 */
package app.di2;

public final class ComponentHolder {

   public AppComponent component;
   public ArticleSupplier supplier;

}
