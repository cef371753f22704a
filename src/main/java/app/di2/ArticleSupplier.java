package app.di2;

import hb.ad_2;

import ob.d2_2;
import ob.e2_2;
import ob.f2_2;

/**
 * A stateless singleton that reads ad_2.c.zza().x().
 */
public final class ArticleSupplier implements d2_2 {

  public static final ArticleSupplier INSTANCE = new ArticleSupplier();

  @Override
  public Object zza() {
    e2_2 flags = f2_2.c;
    return ad_2.c.zza().x();
  }
}
