package app.listeners;

import hb.ab_2;

import ob.d2_2;
import ob.e2_2;
import ob.f2_2;

/**
 * Supplier returning the zza().e() value from ab_2.c, narrowed to int.
 */
public final class IntProvider implements d2_2 {
    public static boolean enabled;
    public static final IntProvider instance = new IntProvider();

    @Override
    public Object zza() {
        e2_2 flags = f2_2.c;
        return (int) ab_2.c.zza().e();
    }
}
