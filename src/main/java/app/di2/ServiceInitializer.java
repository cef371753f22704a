package app.di2;

import hb.rc_2;
import com.google.android.gms.internal.measurement.zzih;
import ob.e2_2;
import ob.f2_2;

/**
 * Static holder type implementing d2_2.
 */
public final class ServiceInitializer implements zzih {
    public static AppScope initializer;
    public static ServiceInitializer instance;
    public static final ServiceInitializer INSTANCE = new ServiceInitializer();

    @Override
    public Object zza() {
        e2_2 lazyValue = f2_2.c;
        return rc_2.c.zza().d();
    }
}
