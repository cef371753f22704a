/*
 * Kotlin Function1 singleton that passes the FragmentTransaction it receives to
 * TransitionUtils.setScaleFadeTransition and returns null. Any other input type makes the cast
 * throw.
 */
package app.listeners;

import app.downloads.TransitionUtils;
import kotlin.jvm.functions.Function1;

public final class FragmentFunction implements Function1 {
    public static final FragmentFunction instance = new FragmentFunction();

    @Override
    public final Object invoke(Object input) {
        androidx.fragment.app.FragmentTransaction target = (androidx.fragment.app.FragmentTransaction) input;
        TransitionUtils.setScaleFadeTransition(target);
        return null;
    }
}
