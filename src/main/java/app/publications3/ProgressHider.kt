/*
 * On any non-null value, calls hideAll on loadingStatusView and clears the view model's
 * loadingState.
 */
package app.publications3

class ProgressHider(private val fragment: SearchFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        value?.let {
            fragment.binding.loadingStatusView.hideAll()
            fragment.viewModel.loadingState.value = null
        }
    }
}
