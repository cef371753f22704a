package app.di2;

import hb.ab_2;

import ob.d2_2;
import ob.e2_2;
import ob.f2_2;

/**
 * A stateless singleton that returns the current value of ab_2.c.zza().w().
 */
public final class ServiceSupplier implements d2_2 {

  public static final ServiceSupplier INSTANCE = new ServiceSupplier();

  @Override
  public Object zza() {
    e2_2 flags = f2_2.c;
    return ab_2.c.zza().w();
  }

}
