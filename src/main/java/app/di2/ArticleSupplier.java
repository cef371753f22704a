package app.di2;

import hb.ad_2;

import com.google.android.gms.internal.measurement.zzih;
import ob.e2_2;
import ob.f2_2;

/**
 * A stateless singleton that reads ad_2.c.zza().x().
 */
public final class ArticleSupplier implements zzih {

  public static final ArticleSupplier INSTANCE = new ArticleSupplier();

  @Override
  public Object zza() {
    e2_2 flags = f2_2.c;
    return ad_2.c.zza().x();
  }
}
