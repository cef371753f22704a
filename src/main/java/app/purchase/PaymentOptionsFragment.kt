/*
 * Builds a purchase-options screen for one issue, as a dialog-style fragment. onCreateView reads
 * the issue response from the arguments, initializes the view model and inflates one of two
 * layouts. It then observes the view model: issueState delivers the PaymentData that bindData
 * turns into store rows, featured rows, a hotspot row, a footer and a sign-in prompt, while events
 * drive navigation, dialogs, in-app orders and the opening of newspapers. issuesResponse is state
 * shared by the binding code, isSignInRequired and setService. onAttach must assign
 * viewModelProvider before viewModel is first read, and onDestroyView releases the trial
 * presenter, the disposables and the order presenter.
 */
package app.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.listeners.IdleTimeoutActivity
import app.issues.IssueAdapter
import com.evsanor.pressreader.android.databinding.PaymentProductBundleBinding
import display.DisplayUtils as ScreenMetrics
import app.articledetails.BaseDialogFragment
import javax.inject.Inject
import links.ClickableLinkSupport
import app.di2.AppComponent2 as ServiceLocator
import mapper.IapProductMapper
import payment.PaymentData
import payment.PaymentAction
import payment.PaymentViewModel
import app.library.actions.OpenNewspaperTask
import app.banners.TrialPresenter
import app.decoration.SpacingDecoration
import app.dialogs.ConfirmDialogs
import app.dialogs.ServiceDialogs
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import app.api.ImageUrlProvider
import app.mylibrary.IssueActionClickListener
import app.ui4.OrderHelper
import payment.fillOrderHelper
import payment.openIssueWithCache
import payment.openNewspaper
import evlaro.BillingProduct
import com.evsanor.pressreader.android.core.Service
import iap.IapProductVm
import io.reactivex.disposables.CompositeDisposable

/**
 * Open so subclasses can override bindData and the other open members; the class has no
 * constructor arguments, so all its input comes through the arguments Bundle.
 */
open class PaymentOptionsFragment : BaseDialogFragment() {

    /**
     * Assigned in onAttach. The viewModels delegate reads it only on first access to viewModel, so
     * that access must come after onAttach has set it, or the lateinit read throws.
     */
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Lazy because requireContext throws before the fragment is attached. The mapper is only built
     * once a store product with skuDetails is bound.
     */
    val iapMapper by lazy { IapProductMapper(requireContext()) }

    val viewModel: PaymentViewModel
            by viewModels { viewModelProvider }

    /**
     * Stays null when the arguments hold no "get_issues_result". In that case the title stays
     * empty, no store rows are added and the sign-in check looks up a null service name.
     */
    var issuesResponse: GetIssuesResponse? = null

    /**
     * Emptied with clear() in onDestroyView. Unlike dispose(), clear() leaves the container usable
     * if the fragment builds a new view.
     */
    val disposables = CompositeDisposable()
    var productInfo: BillingProduct? = null
    var productTitle: TextView? = null
    lateinit var toolbar: Toolbar
    lateinit var productList: ViewGroup
    lateinit var productView: ViewGroup

    lateinit var progressBar: ProgressBar
    var subscription: TrialPresenter? = null
    /**
     * Created on demand by obtainPresenter and set back to null in onDestroyView.
     */
    var presenter: OpenNewspaperTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty Bundle stands in for missing arguments, so initialize always gets a non-null
        // value.
        viewModel.initialize(arguments ?: Bundle())
        val view: View

        // A boolean resource chooses the layout: the full purchase list, or a no-payment screen
        // that offers only hotspot access and sign-in.
        if (resources.getBoolean(R.bool.enable_purchase_options)) {

            view = inflater.inflate(R.layout.payment_options, container, false)
            setupToolbar(view, getString(R.string.select_product))
            productTitle = view.findViewById(R.id.product_title)

            productList = view.findViewById(R.id.products_items_view) as ViewGroup
            // productView is looked up inside productList, so the layout must nest products_view
            // under products_items_view.
            productView = productList.findViewById(R.id.products_view) as ViewGroup
            val productsParentView: ViewGroup = view.findViewById(R.id.products_parent_view)

            progressBar = view.findViewById(R.id.products_loading_view)

            issuesResponse = arguments?.getParcelable("get_issues_result")

        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            setupToolbar(view, getString(R.string.premium_content))

            productList = view.findViewById(R.id.products_items_view) as ViewGroup
            productView = productList.findViewById(R.id.products_view) as ViewGroup
            val productsContainer: ViewGroup = view.findViewById(R.id.products_view)

            // This must come before the sign-in row below, because isSignInRequired reads the
            // service from issuesResponse.
            issuesResponse = arguments?.getParcelable("get_issues_result")

            var product_items = view.findViewById<View>(R.id.product_find_access)
            val holder = ProductViewHolder(product_items)
            holder.logo.visibility = View.VISIBLE
            holder.description.visibility = View.VISIBLE
            holder.title.setText(R.string.nearby_gifts)
            holder.description.setText(R.string.nearby_gifts_description)
            holder.logo.setImageResource(R.drawable.i_hotspot)
            holder.logo.setColorFilter(ServiceLocator.getInstance().context.resources.getColor(R.color.pressreader_main_green))
            holder.itemView.setOnClickListener { openHotspots() }
            // The hotspot row is shown only while the hotspots feature flag is on.
            product_items.visibility = if (ServiceLocator.getInstance().config.featureFlags.hotspotsEnabled) View.VISIBLE else View.GONE

            product_items = view.findViewById(R.id.product_sign_in)
            ProductViewHolder(product_items).apply {
                logo.visibility = View.VISIBLE
                description.visibility = View.VISIBLE
                title.setText(R.string.sing_in)
                description.setText(R.string.sing_in_description)
                logo.setImageResource(R.drawable.ic_user)
                logo.setColorFilter(ServiceLocator.getInstance().context.resources.getColor(R.color.pressreader_main_green))
                itemView.setOnClickListener { openSignIn() }
                product_items.visibility = if (isSignInRequired()) View.VISIBLE else View.GONE
            }
        }

        // The observer is tied to the view lifecycle, so events stop reaching this fragment once
        // its view is destroyed.
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is PaymentAction.Finish -> finishWithResult(it.code, null)
                // Only the dialog router is resolved; this event needs nothing else here
                is PaymentAction.OpenPaymentConfirmation -> dialogRouter
                is PaymentAction.OpenScreen ->
                    when (it.screen) {
                        PaymentAction.Screen.RegisterAccount -> ServiceLocator.getInstance().navigationController
                            .openRegistration(dialogRouter, it.args, it.requestCode)
                        // Authorization receives the request code inside its args under
                        // "requestForResult", while registration takes it as a separate parameter.
                        PaymentAction.Screen.AuthorizeAccount -> ServiceLocator.getInstance().navigationController
                            .openAuthorization(dialogRouter, it.args.apply { putInt("requestForResult", it.requestCode) }, true)
                        else -> Unit
                    }
                is PaymentAction.OpenAvailableNewspaper -> activityAsBase?.let { activity -> it.openIssueWithCache(activity) }
                is PaymentAction.DownloadAvailableNewspaper -> activityAsBase?.let { activity -> it.openNewspaper(activity) }
                is PaymentAction.StartOrder -> obtainPresenter()?.let { presenter ->
                    presenter.onComplete = OrderHelper.ResultCallback(it.completion)
                    it.fillOrderHelper(presenter)
                }
                is PaymentAction.SelectService -> {
                    // While isFinishing() reports true no dialog is shown, so this service choice
                    // is simply dropped.
                    if (!isFinishing()) {
                        ServiceDialogs.show(requireActivity(), it.allServices, ServiceCallback(it))
                    }
                }
                is PaymentAction.ShowNetworkError -> {
                    if (!isFinishing()) {
                        // The callback retries by invoking the event, and the second listener
                        // navigates this fragment back to its first page.
                        ConfirmDialogs.show(requireActivity(), InvokeCallback(it), NavigateToFirstPage(this@PaymentOptionsFragment))
                    }
                }
                else -> Unit
            }
        }

        viewModel.issueState.observe(viewLifecycleOwner) {
            val product = it.data
            // A state with null data leaves the spinner visible. Each non-null state rebinds the
            // whole list.
            if (product != null) {
                progressBar.visibility = View.GONE
                productList.visibility = View.VISIBLE
                bindData(data = product)
            }
        }

        return view
    }

    /**
     * bindData clears productView before adding store rows, so a repeated issueState emission
     * replaces rows rather than duplicating them. The featured rows, hotspot row, footer and
     * sign-in prompt are bound after it.
     */
    open fun bindData(data: PaymentData) {
        val view = requireView()

        // productTitle is only found in the purchase layout, so in the no-payment layout this step
        // is skipped.
        productTitle?.run {
            text = issuesResponse?.getTitle()
        }

        productView.removeAllViews()

        addIapProducts()

        renderProducts(data, view)

        val baseDefaultConfig = ServiceLocator.getInstance().config

        // This rebinds the same hotspot row that the no-payment branch set up, replacing its title
        // with product_find_access.
        view.findViewById<View>(R.id.product_find_access).apply {
            ProductViewHolder(this).apply {
                logo.visibility = View.VISIBLE
                title.setText(R.string.product_find_access)
                logo.setImageResource(R.drawable.i_hotspot)
                logo.setColorFilter(ServiceLocator.getInstance().context.resources.getColor(R.color.pressreader_main_green))
                itemView.setOnClickListener {
                    openHotspots()
                }
            }
        }

        val productFooterText = view.findViewById<TextView>(R.id.product_footer)

        // The cast is needed because URLSpanNoUnderline changes the spans in place, and that
        // requires a Spannable.
        var otherProductInfo = Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.product_footer)) as Spannable
        URLSpanNoUnderline.removeUnderlines(otherProductInfo)
        productFooterText.text = otherProductInfo
        // LinkMovementMethod is what makes the URL spans in the footer respond to taps.
        productFooterText.movementMethod = LinkMovementMethod.getInstance()
        productFooterText.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.pressreader_main_green))

        // When the flag is off, the whole hotspot block is hidden, not just its row.
        view.findViewById<View>(R.id.product_find_access_layout).visibility =
                if (baseDefaultConfig.featureFlags.hotspotsEnabled) View.VISIBLE else View.GONE

        setupSignInPrompt(view)

    }

    /**
     * Adds one row per store product from issuesResponse, in the order set by
     * ProductPriceComparator. A null response or a null list adds nothing, and an empty list
     * returns early.
     */
    fun addIapProducts() {
        issuesResponse?.iapProducts?.sortedWith(ProductPriceComparator())?.apply {
            if (isEmpty()) {
                return
            }
            forEach { product ->
                val view: View

                // A product with catalog items gets a bundle card that has an issue carousel and a
                // subscribe button. Any other product gets a plain row that starts the in-app
                // purchase through the view model.
                if (product.catalogItems.isNotEmpty()) {
                    view = PaymentProductBundleBinding.inflate(
                        LayoutInflater.from(productView.context)
                    ).apply {
                        // With no skuDetails, iapProduct is null, so the title, description,
                        // pricing and button text are all set to null.
                        val iapProduct: IapProductVm? = product.skuDetails?.let {
                            iapMapper.map(it)
                        }

                        tvTitle.text = iapProduct?.title
                        tvDescription.text = iapProduct?.description
                        tvPaymentInfo.text = iapProduct?.pricingInfo

                        val margin = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                        val width = resources.getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)

                        btnSubscribe.text = iapProduct?.actionTitle
                        rvIssues.addItemDecoration(SpacingDecoration(margin))
                        rvIssues.adapter = IssueAdapter(
                            requireContext(),
                            product.catalogItems,
                            ImageUrlProvider.getThumbnailUrls(issuesResponse?.service).blockingGet(),
                            width
                        )
                        btnSubscribe.setOnClickListener(
                            PurchaseClickListener(this@PaymentOptionsFragment, product)
                        )
                    }.root
                } else {
                    val holder = LayoutInflater.from(productView.context).inflate(
                        R.layout.payment_product_info,
                        productView,
                        false
                    ).apply {

                        ProductViewHolder(this).apply {
                            // The params come from productView, since it was passed as the parent
                            // with attachToRoot false. The cast therefore holds only while
                            // productView is a LinearLayout.
                            val layoutParams = root.layoutParams as LinearLayout.LayoutParams
                            // This gives a 10 dp top margin, truncated to whole pixels: at density
                            // 2.75 it is 27.5, which becomes 27 px.
                            layoutParams.setMargins(0, (10 * ScreenMetrics.density).toInt(), 0, 0)

                            title.setText(R.string.product_buy_with_play)
                            description.text = product.name
                            price.text = product.productPrice
                            description.visibility = View.VISIBLE
                            logo.visibility = View.VISIBLE
                            price.visibility = View.VISIBLE
                            itemView.setOnClickListener {
                                viewModel.startInAppPurchase(requireActivity(), product)
                            }
                        }
                    }
                    view = holder
                }

                productView.addView(view)
            }
        }


    }

    /**
     * The container is shown under the same rule as the no-payment sign-in row. Taps on links in
     * the text go through ClickableLinkSupport to SignInLinkHandler instead of a plain
     * LinkMovementMethod.
     */
    fun setupSignInPrompt(view: View) {
        view.findViewById<View>(R.id.product_sign_in_container)
            .visibility = if (isSignInRequired()) View.VISIBLE else View.GONE

        val productText = view.findViewById<TextView>(R.id.product_sign_in)
        val otherProductInfo = Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.sign_in_now)) as Spannable
        URLSpanNoUnderline.removeUnderlines(otherProductInfo)
        productText.text = otherProductInfo
        productText.movementMethod = ClickableLinkSupport.getInstance(SignInLinkHandler(this))
        productText.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.pressreader_main_green))
    }

    /**
     * Creates the presenter once per view and reuses it. It returns null while no activity is
     * attached, and a non-null host activity must be an IdleTimeoutActivity or the cast throws.
     */
    fun obtainPresenter(): OpenNewspaperTask? {
        if (presenter == null) {
            presenter = (activity as IdleTimeoutActivity?)?.let { ServiceLocator.getInstance().createComponent(it) }
        }
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onActivityResultReceived forwards results the same way, for callers that deliver them
        // outside this callback.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The subscription is set to null after disposing it, so a second onDestroyView does not
        // dispose it again.
        subscription?.disposeAll()
        subscription = null
        disposables.clear()

        // The presenter field is reset to null here, so a later obtainPresenter call creates a
        // new instance.
        presenter?.apply {
            onComplete = null
            // These are the presenter's own disposables. Unlike the fragment's container, they are
            // disposed permanently, since the presenter is discarded.
            disposables.dispose()
            dismissProgress()
        }
        presenter = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory is assigned only when an initializer exists, and that initializer must be a
        // ComponentImpl or the cast throws.
        ServiceInitializer.initializer?.let {
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    /**
     * Sign-in is required when caching of all publications is off and the service named in
     * issuesResponse is not a registered user. A lookup that returns null counts as unregistered
     * because of the != true check. For example, with cacheAllPublication set to true the result
     * is always false.
     */
    fun isSignInRequired(): Boolean {
        val cacheAllPublication = ServiceLocator.getInstance().config.downloads.cacheAllPublication
        return (ServiceLocator.getInstance().serviceManager.run {
            getByName(issuesResponse?.service?.name)
        }?.isRegisteredUser() != true) && !cacheAllPublication
    }

    fun setupToolbar(view: View, title: String) {
        toolbar = view.findViewById(R.id.toolbar)

        view.findViewById<TextView>(R.id.dialog_title).text = title
        // The close button is optional in the layout. When present, it finishes the whole host
        // activity rather than dismissing only this fragment.
        toolbar.findViewById<ImageView>(R.id.dialog_close)?.apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener { activity?.finish() }
        }

    }

    /**
     * Fills featured_products with one row per billing product in data.items, and does nothing if
     * the layout lacks that container. Rows are inflated against productView only to get layout
     * params, and those params are replaced when the row is added below.
     */
    fun renderProducts(data: PaymentData, view: View) {
        view.findViewById<ViewGroup>(R.id.featured_products)?.let {

            it.removeAllViews()

            data.items.forEach { product: BillingProduct ->
                val holder = ProductViewHolder(
                    LayoutInflater.from(productView.context)
                        .inflate(R.layout.payment_product_info, productView, false)
                )
                val clickListener = IssueActionClickListener(this, product, 1)

                holder.title.text = product.title
                holder.description.setText(R.string.product_unlimited_issues)
                holder.price.text = product.price
                holder.description.visibility = View.VISIBLE
                holder.price.visibility = View.VISIBLE

                // Trial-eligible products show two promo texts and a promo subscribe button in
                // place of the price, and that button uses the same click listener as the row.
                if (product.isTrialEligible()) {
                    holder.itemView.apply {
                        val trial2018Text =
                            product.formatTemplate(resources.getString(R.string.pressreader_7day_trial_2018_list_description))

                        findViewById<TextView>(R.id.promo_description).apply {
                            text = trial2018Text
                            visibility = View.VISIBLE
                        }

                        val trial2018DatePriceText =
                            product.formatTemplate(resources.getString(R.string.pressreader_7day_trial_2018_list_description_date_price))

                        findViewById<TextView>(R.id.promo_description_date_price).apply {
                            text = trial2018DatePriceText
                            visibility = View.VISIBLE
                        }

                        holder.price.visibility = View.GONE
                        findViewById<View>(R.id.promo_subscribe).apply {
                            visibility = View.VISIBLE
                            setOnClickListener(clickListener)
                        }
                    }
                }

                holder.itemView.setOnClickListener(clickListener)

                // Each featured row is full width with a 10 dp bottom margin, truncated to whole
                // pixels as with the store rows.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.bottomMargin = (10 * ScreenMetrics.density).toInt()

                it.addView(holder.itemView, lp)
            }
        }
    }

    fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Has no effect while issuesResponse is null. Otherwise, later sign-in checks and thumbnail
     * lookups use the new service.
     */
    fun setService(service: Service) {
        issuesResponse?.service = service
    }

    /**
     * The Bundle marks the flow as returning to payment and carries a fixed request code under
     * "requestForResult".
     */
    fun openSignIn() = ServiceLocator.getInstance().navigationController.openAuthorization(dialogRouter,
        Bundle().apply { putBoolean("return_to_payment", true); putInt("requestForResult", 2002) }, true)

    fun openHotspots() {
        // Nothing opens while dialogRouter is null.
        dialogRouter?.addFragment(ServiceLocator.getInstance().navigationController.fragmentFactory.createHotSpotSearchFragment())
    }

    /**
     * This holder is used only as a wrapper for view lookups. Every layout passed to it must
     * contain all four ids, because a missing view would put null into a non-null property and
     * throw.
     */
    class ProductViewHolder(var root: View) : RecyclerView.ViewHolder(root) {

        val title: TextView = root.findViewById(R.id.product_title)
        val description: TextView = root.findViewById(R.id.product_description)
        val price: TextView = root.findViewById(R.id.product_price)
        val logo: ImageView = root.findViewById(R.id.product_logo)
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
