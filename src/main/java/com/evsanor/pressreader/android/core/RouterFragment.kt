/*
 * Hosts a stack of child fragments in one container view and routes navigation through its child
 * FragmentManager. Adds and replaces each record a back stack entry, named by the child's
 * instanceId or by a random UUID. Pops and resets work on that back stack, and a back press goes
 * to the top child before that child is popped. Reads of the children return nothing while this
 * fragment is not added.
 */
package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.articledetails.BaseController
import app.articledetails.PopupFragment
import com.appsflyer.R
import java.util.UUID

open class RouterFragment : BaseController() {

    /**
     * Every transaction here targets this view, so the layout inflated in onCreateView must
     * contain it.
     */
    val containerId = R.id.container

    /**
     * This adds on top of the container rather than replacing, so earlier children stay in the
     * manager. transactionSetup runs first so it can set animations before the add. addToBackstack only picks
     * the commit mode; an entry is always recorded.
     */
    fun replaceFragment(
        fragment: BaseController,
        tag: String? = null,
        addToBackstack: Boolean = false,
        transactionSetup: FragmentTransaction.() -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().apply {
            transactionSetup()
            addToBackStack(fragment.instanceId)
            add(containerId, fragment, tag)

            if (addToBackstack) {
                // commitAllowingStateLoss still commits after state is saved, but the transaction
                // can then be lost when the activity is restored.
                commitAllowingStateLoss()
            } else {
                commit()
            }
        }
    }

    /**
     * Does nothing when this fragment is not added.
     */
    fun addFragmentIfAdded(
        fragment: BaseController,
        tag: String? = null,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        if (isAdded) {
            val fm = childFragmentManager
            fm.beginTransaction().apply {
                func()
                addToBackStack(fragment.instanceId)
                // replace removes every child now in the container before adding this one; the
                // recorded entry lets a pop bring them back.
                replace(containerId, fragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    fun addFragment(fragment: Fragment, tag: String? = null, func: FragmentTransaction.() -> Unit = {}) {
        childFragmentManager.beginTransaction().apply {
            func()
            // A plain Fragment has no instanceId, so the entry gets a fresh random name that
            // nothing else refers to.
            addToBackStack(UUID.randomUUID().toString())
            add(containerId, fragment, tag)
            commit()
        }
    }

    fun addBackStackListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        if (host != null) {
            // false limits the callbacks to direct children. With no host, registration is
            // skipped, so a listener passed in before attach gets no callbacks.
            childFragmentManager.registerFragmentLifecycleCallbacks(cb, false)
        }
    }

    fun removeBackStackListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        if (host != null) {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
        }
    }

    fun popAllFragments() {
        // popBackStack() is asynchronous, so the entry count is read only once
        var count = childFragmentManager.backStackEntryCount
        // The loop stops once state is saved, since popBackStack then throws; for example, three
        // entries queue three pops.
        while (count > 0
            && !childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStack()
            count--
        }
    }

    fun resetToFragment(fragment: BaseController) {
        popAllFragments()
        // The add is queued behind the pending pops, so once those run, the new fragment is the
        // only entry.
        replaceFragment(fragment)
    }

    /** Resets the child stack to the given fragments, bottom first. */
    fun replaceFragments(fragments: List<BaseController>) {
        popAllFragments()
        fragments.forEach { replaceFragment(it) }
    }

    fun popToRootFragment() {
        if (isAdded) {
            var count = childFragmentManager.backStackEntryCount
            // Keeps the bottom entry: with four entries, three pops are queued.
            while (count > 1
                && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
                count--
            }
        }
    }

    fun removeFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().apply {
            // No back stack entry is recorded, so back cannot bring the removed fragment back.
            remove(fragment)
            commitAllowingStateLoss()
        }
    }

    fun removeRemovableFragments() {
        childFragmentManager.beginTransaction().apply {
            // Only PopupFragment children are removed, all in one transaction; when there are
            // none, the empty transaction is still committed.
            val popupFragments = childFragments.filterIsInstance<PopupFragment>()
            popupFragments.forEach { remove(it) }
            commit()
        }
    }

    fun hasFragments() = getFragmentCount() > 0

    override fun handleBack(): Boolean {
        // The last fragment in the manager's list counts as the top. The method returns true
        // whenever a child exists, so even the bottom child gets popped; it returns false only
        // with no children, leaving the press to the caller.
        if (childFragments.isNotEmpty()) {
            val fragment = childFragments.last()
            if (fragment is BaseController && fragment.handleBack()) {
                // if event was handled by top fragment, do not handle it here
                return true
            }
            popTopFragment()
            return true
        }
        return false
    }

    fun getFragmentCount(): Int {
        return childFragments.size
    }

    fun popTopFragment() {
        childFragmentManager.popBackStack()
    }

    final override val topFragment: Fragment?
        get() = childFragmentManager.fragments.lastOrNull()

    final override val topBaseFragment: BaseController?
        get() = childFragmentManager.fragments.lastOrNull() as? BaseController

    val childFragments: List<Fragment>
        get() {
            // childFragmentManager cannot be used before attach, so a fragment that is not added
            // reports no children, and getFragmentCount gives 0.
            return if (isAdded) childFragmentManager.fragments else emptyList()
        }

    fun findFragmentByInstanceId(id: String): BaseController? {
        // findLast returns the most recently added match when the same instanceId was pushed
        // twice.
        return childFragmentManager.fragments
            .filterIsInstance<BaseController>()
            .findLast {
                it.instanceId == id
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.evsanor.gazette.android.R.layout.fragment_container, container, false)
    }
}
