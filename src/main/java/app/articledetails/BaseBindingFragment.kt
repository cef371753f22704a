/*
 * Inflates a view binding through the subclass's inflater function, keeps it only while the view
 * exists, and passes it to bindView once the view is created. Reading binding before onCreateView
 * or after onDestroyView throws, so a second onDestroyView fails instead of passing silently.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Templated implementation of [BaseController] that allows all implementors to only
 * care about implementation specifics.
 */
abstract class BaseBindingFragment<B : ViewBinding> @JvmOverloads constructor(args: Bundle? = null)
    : BaseController(args) {

    private var _binding: B? = null

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun bindView(binding: B)

    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedViewState: Bundle?
    ): View {
        // Passes false, so the root is not added to container here and is returned to the caller
        // instead.
        _binding = getBindingInflater().invoke(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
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
     * Non-null access to _binding; throws RuntimeException whenever it is null.
     */
    val binding: B get() = _binding
            ?: throw RuntimeException("BaseBindingFragment: _binding is null")
}
