package app.di2;

import hb.ab_2;

import com.google.android.gms.internal.measurement.zzih;
import ob.e2_2;
import ob.f2_2;

/**
 * A stateless singleton that returns the current value of ab_2.c.zza().w().
 */
public final class ServiceSupplier implements zzih {

  public static final ServiceSupplier INSTANCE = new ServiceSupplier();

  @Override
  public Object zza() {
    e2_2 flags = f2_2.c;
    return ab_2.c.zza().w();
  }

}
