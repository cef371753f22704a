package app.listeners;

import hb.ab_2;

import com.google.android.gms.internal.measurement.zzih;
import ob.e2_2;
import ob.f2_2;

/**
 * Supplier returning the zza().e() value from ab_2.c, narrowed to int.
 */
public final class IntProvider implements zzih {
    public static boolean enabled;
    public static final IntProvider instance = new IntProvider();

    @Override
    public Object zza() {
        e2_2 flags = f2_2.c;
        return (int) ab_2.c.zza().e();
    }
}
