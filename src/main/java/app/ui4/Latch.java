/*
 * claim() returns this on its first call and null on every later call. The public claimed field
 * can also be set directly.
 */
package app.ui4;

public class Latch {
    public boolean claimed;

    public final Latch claim() {
        Latch latch;
        if (claimed) {
            latch = null;
        } else {
            claimed = true;
            latch = this;
        }

        return latch;
    }
}
