package app.publications3

class ViewStateObserver(private val fragment: PublicationsFragment) : (Boolean?) -> Unit {
    override fun invoke(showLoading: Boolean?) {
        // Only a null value refreshes the banner visibility
        if (showLoading == null) {
            fragment.viewModel.bannersVisible.value = fragment.shouldRequestLocation()
        }
    }
}
