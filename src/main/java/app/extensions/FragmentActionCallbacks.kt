/*
 * Holds optional action blocks and runs them from the FragmentManager lifecycle callbacks once the
 * instance is registered with a manager. The attach block receives the manager, fragment and
 * context, and a block set later affects only events after it is set.
 */
package app.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment lifecycle callbacks that forward the events to the configured action blocks, if any.
 */
class FragmentActionCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    private var onAttachedAction: ((FragmentManager, Fragment, Context) -> Unit)? = null
    private var onCreatedAction: ((FragmentManager, Fragment) -> Unit)? = null

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        onAttachedAction?.let {
            it.invoke(fm, f, context)
        }
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: android.os.Bundle?) {
        onCreatedAction?.let {
            it.invoke(fm, f)
        }
    }

    /**
     * Replaces any earlier attach action, so only one block is held at a time.
     */
    fun setOnAttachAction(actionBlock: (FragmentManager, Fragment, Context) -> Unit) {
        onAttachedAction = actionBlock
    }

}
