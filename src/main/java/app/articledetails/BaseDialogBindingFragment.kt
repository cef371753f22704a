/*
 * Gives dialog fragments the same binding lifecycle: the inflater function builds the binding in
 * onCreateView, bindView receives it after the view is created, and onDestroyView drops it. Here
 * onDestroyView is final, so a subclass cannot skip releasing the binding, while onCreateView
 * stays overridable.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Templated implementation of [BaseDialogFragment] that allows all implementers to only
 * care about implementation specifics.
 */
abstract class BaseDialogBindingFragment<B : ViewBinding> : BaseDialogFragment() {

    private var _binding: B? = null

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun bindView(binding: B)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedViewState: Bundle?
    ): View {
        // false keeps the inflated root detached from container; the root is returned instead.
        _binding = getBindingInflater().invoke(inflater, container, false)
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Fails fast if the binding was already released
        binding
        _binding = null
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        bindView(binding)
    }

    /**
     * Throws RuntimeException when read outside the window between onCreateView and onDestroyView.
     */
    val binding: B get() = _binding
            ?: throw RuntimeException("BaseDialogBindingFragment: _binding is null")
}
