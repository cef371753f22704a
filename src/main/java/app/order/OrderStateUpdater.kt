/*
 * Pushes each State snapshot from the view model into the order fragment's views, one screen area
 * after another: logo, masthead, issue subtitle, supplement grids, calendar, switches, order
 * button, remaining-issue texts, service spinner, download overlay, follow and listen controls,
 * recent-issue keys, payment options and banner. Because the class is a suspend (State) -> Unit,
 * an instance can be passed wherever such a function is expected, such as a flow collector.
 * Headers and grids are cached in the fragment's headerViews and gridViews maps by section type,
 * so later states rebind these views instead of adding new ones. The order-button state is set
 * first and the download overlay below may then override its text and state, so these two steps
 * must stay in that order.
 */
package app.order

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import com.evsanor.pressreader.android.ui.NewOrderFragmentCreateSubItemsGridGridClosure
import com.evsanor.pressreader.android.ui.ServiceSpinnerListener
import com.evsanor.pressreader.android.ui.ViewAction
import app.hub.PublicationsAdapter
import display.DisplayUtils
import app.extensions2.DalraVanUtils
import app.publications.helpers.setTextWithLogo
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import util.DateFormats
import newspaper.info.CatalogState.SectionItem
import app.ui4.NetworkUtils

/**
 * Applies each [State] collected from the view model to the views of [NewOrderFragment].
 */
class OrderStateUpdater(
    private val fragment: NewOrderFragment
) : suspend (State) -> Unit {

    /**
     * Each call applies the whole snapshot. Most sections only write views, but some also change
     * fragment or view-model state: the view caches, updatingUi and downloadedCids.
     */
    override suspend fun invoke(viewState: State) {
        // -- Logo --
        fragment.binding.orderMiroVikLogo.let { logo ->
            val notifItem = viewState.notificationTitlesItem
            // With no notification item, the previous texts are kept and only the logo is hidden.
            if (notifItem != null) {
                // An empty broughtBy falls back to the brought_to_you_by resource string.
                logo.binding.broughtBy.text = notifItem.broughtBy.ifEmpty {
                    logo.context.getString(R.string.brought_to_you_by)
                }
                logo.binding.sponsorBy.text = notifItem.sponsorBy
            }
            logo.isVisible = notifItem != null
        }

        // -- Masthead --
        val mastheadUrl = viewState.mastHeadUrl
        val mastheadTitle = viewState.mastheadTitle
        // The masthead is redrawn only when both URL and title are present; otherwise the last one
        // drawn stays.
        if (mastheadUrl != null && mastheadTitle != null) {
            fragment.binding.toolbarMasthead.setTextWithLogo(mastheadUrl, mastheadTitle)
        }

        // -- Issue info --
        val issue = viewState.newspaper
        // Everything issue-related, supplement grids included, is skipped when newspaper is null,
        // so headers and grids from an earlier state stay as they were.
        if (issue != null) {
            // Floor for the masthead height, compared in pixels: a dimension of 40 px becomes 48,
            // and 60 px stays 60.
            val mastheadMinHeight = 48
            // isOffline is forwarded as the second OnMastheadLoad argument.
            val show18 = viewState.isOffline

            // Both branches dispatch the same OnMastheadLoad action. The tablet branch also fills
            // the title layout, and the compact branch fills the subtitle.
            if (fragment.isTablet) {
                fragment.calendarView?.setFullDate(viewState.showFullDate)

                fragment.binding.thumbnailTitleLayout?.let { titleView ->
                    val sb = StringBuilder()
                    // The large layout joins country and language names with " / ". The compact
                    // one below joins them with " | ". Either part may be absent,
                    // and the separator is added only when both are present.
                    issue.country?.let { info -> sb.append(info.name) }
                    issue.languageInfo?.let { download ->
                        if (sb.isNotEmpty()) sb.append(" / ")
                        sb.append(download.name)
                    }
                    titleView.setData(sb.toString())
                }

                val dp = fragment.resources.getDimensionPixelOffset(
                    com.evsanor.gazette.android.R.dimen.publication_details_masthead_height
                )
                val height = if (dp >= mastheadMinHeight) dp else mastheadMinHeight
                fragment.dispatch(ViewAction.OnMastheadLoad(height, show18, DisplayUtils.isNightMode()))
            } else {
                val dp = fragment.resources.getDimensionPixelOffset(
                    com.evsanor.gazette.android.R.dimen.publication_details_masthead_height
                )
                val height = if (dp >= mastheadMinHeight) dp else mastheadMinHeight
                fragment.dispatch(ViewAction.OnMastheadLoad(height, show18, DisplayUtils.isNightMode()))

                // Example: country "France" and language "French" give "France | French"; only a
                // language gives "French"; neither gives an empty text.
                val sb = StringBuilder()
                issue.country?.let { info -> sb.append(info.name) }
                issue.languageInfo?.let { download ->
                    if (sb.isNotEmpty()) sb.append(" | ")
                    sb.append(download.name)
                }
                fragment.binding.subtitle?.text = sb.toString()
            }

            // -- Supplements --
            val subItems = viewState.subItems
            // The title and the container share one visibility. An empty list hides the whole
            // area, but cached header and grid views inside it are not removed.
            val visibilityFlag = if (subItems.isNotEmpty()) View.VISIBLE else View.GONE
            fragment.binding.supplementsTitle?.visibility = visibilityFlag
            fragment.binding.orderSupplementContainer.visibility = visibilityFlag

            subItems.forEach { section ->
                val headerTitle = section.title ?: fragment.getString(section.titleRes)
                val isSupplement = section.type == SectionItem.SectionType.SUPPLEMENTS
                // Caps how many items each grid gets: a section with 40 items shows its first 31,
                // and one with 5 shows all 5.
                val maxItems = 31

                // At most one header exists per section type. Reuse rebinds the title and the
                // flag, which is true only for supplements on compact layouts.
                val existingHeader = fragment.headerViews[section.type]
                val headerView = if (existingHeader != null) {
                    (existingHeader as PublicationsHeaderView).bind(
                        headerTitle,
                        isSupplement && !fragment.isTablet
                    )
                    existingHeader
                } else {
                    // A header is built only the first time its section type appears.
                    val newHeader = PublicationsHeaderView(
                        fragment.requireContext(),
                        null
                    ).apply {
                        if (fragment.isTablet) {
                            // On tablets the section name's left margin is set to zero.
                            val sectionName = findViewById<View>(R.id.section_name)
                            (sectionName.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                        }
                        bind(
                            headerTitle,
                            isSupplement && !fragment.isTablet
                        )
                        // The listener is set only here, so it holds the section and issue from
                        // the state that created this header.
                        listener = SupplementsHeaderClickListener(section, fragment, this, issue)
                        fragment.headerViews[section.type] = this
                        // Margins are set after addView because the view only gets its
                        // layoutParams once it is added; the 16 dp top margin is 32 px at density
                        // 2.0.
                        fragment.binding.orderSupplementContainer.addView(this)
                        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                            0, (16 * DisplayUtils.density).toInt(), 0, 0
                        )
                    }
                    newHeader
                }

                // For an empty section only the header is hidden. Its grid is neither created nor
                // changed here.
                headerView.visibility = if (section.items.isNotEmpty()) View.VISIBLE else View.GONE

                if (section.items.isNotEmpty()) {
                    val existingGrid = fragment.gridViews[section.type]
                    // Same as min(size, maxItems).
                    val itemCount = if (section.items.size > maxItems) maxItems else section.items.size

                    if (existingGrid != null) {
                        // subList is a view over section.items, not a copy.
                        val newspapers = section.items.subList(0, itemCount)
                        // For an existing grid, only the adapter list is resubmitted.
                        val hubItems = fragment.viewModel.toHubItems(newspapers, isSupplement)
                        ((existingGrid as PublicationsSectionView).itemsRecycler.adapter as PublicationsAdapter).submitList(hubItems)
                    } else {
                        val newspapers = section.items.subList(0, itemCount)
                        // True for LATEST_ISSUES sections, or for every section on tablets.
                        val shouldAdd = section.type == SectionItem.SectionType.LATEST_ISSUES || fragment.isTablet
                        // The selected cid comes from the view model's state2, not from viewState.
                        val cid = fragment.viewModel.state2.issueSelection.cid
                        val gridContainer = NewOrderFragmentCreateSubItemsGridGridClosure(shouldAdd, fragment, isSupplement, fragment.requireContext()).also {
                            it.bindNewspapers(fragment.viewModel.toHubItems(newspapers, isSupplement), cid, null, NewspaperFilter.FilterMode.All)
                        }
                        // Caching by type here makes later states take the resubmit path above.
                        fragment.gridViews[section.type] = gridContainer
                        fragment.binding.orderSupplementContainer.addView(gridContainer)
                    }
                }
            }
        }

        // -- Calendar --
        val calendarIssueDate = viewState.calendarDate
        val issueDates = viewState.calendarIssueDate
        val calendarPeriod = viewState.calendarPeriod
        val openDate = viewState.openOnSelectedDate

        // When calendarPeriod is null, the period_irregular string is put into the subtitle
        // template instead.
        val periodString = calendarPeriod?.toString(fragment.requireContext()) ?: fragment.getString(com.evsanor.gazette.android.R.string.period_irregular)
        val publishText = fragment.getString(com.evsanor.gazette.android.R.string.title_publishing_subtitle, periodString)
        // The data is set before refreshCalendar so that the refresh draws the new dates.
        fragment.calendarView?.setData(calendarIssueDate, issueDates, publishText, openDate)
        fragment.calendarView?.refreshCalendar()

        // -- Subscription switch --
        fragment.subscribeSwitch?.let { switch ->
            fragment.updatingUi = true
            // updatingUi is true only while isChecked is set from code, so anything that reads it
            // can tell this change from a user toggle.
            switch.isChecked = viewState.isSubscriptionsChecked
            fragment.updatingUi = false
        }

        // -- Supplement switch and action row --
        val supplementVisible = viewState.isSupplementVisible
        val supplementChecked = viewState.isSupplementChecked

        fragment.supplementsSwitch?.apply {
            visibility = if (supplementVisible) View.VISIBLE else View.GONE
        }
        // Computed after the supplements switch visibility is set above, so the splitter shows
        // only when both switches are visible.
        fragment.subscribeSplitter?.visibility = if (fragment.subscribeSwitch?.visibility == View.VISIBLE &&
            fragment.supplementsSwitch?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        fragment.supplementsSwitch?.isChecked = supplementChecked

        // -- Order button text --
        val orderButtonText = viewState.orderButtonText
        val orderButtonTag = viewState.orderButtonTag

        // If either the action or the tag is null, the button text is left unchanged.
        if (orderButtonText != null && orderButtonTag != null) {
            // The when covers the five IssueAction values, each mapped to its own string resource.
            val buttonTitle = fragment.getString(
                when (orderButtonText) {
                    IssueAction.Read -> com.evsanor.gazette.android.R.string.menu_issue_read
                    IssueAction.BuyIssue -> com.evsanor.gazette.android.R.string.order_buy_this_issue
                    IssueAction.Subscribe -> com.evsanor.gazette.android.R.string.subscribe_to_read
                    IssueAction.PremiumRead -> com.evsanor.gazette.android.R.string.menu_issue_open_with_premium
                    IssueAction.InstallVersion -> com.evsanor.gazette.android.R.string.install_fullversion
                }
            )
            fragment.setOrderButtonText(buttonTitle, orderButtonTag)
        }

        // -- Remaining issues text --
        if (!fragment.skipRemaining) {
            fragment.binding.tvBalance.apply {
                text = fragment.getString(
                    com.evsanor.gazette.android.R.string.remaining_issues_title,
                    viewState.issueBalance
                )
                // The text is always filled, but it is shown only when the balance is valid.
                visibility = if (viewState.hasValidIssueBalance) View.VISIBLE else View.GONE
            }
        }

        // -- Issues remaining card --
        val issuesRemaining = viewState.remainingStatus
        fragment.binding.issuesRemaining.apply {
            if (issuesRemaining != null) {
                // All three texts are cleared; only the title is filled again below.
                titleText.text = ""; subtitleText.text = ""; infoText.text = ""

                val remainingIssues = issuesRemaining.retryCount
                // A count of exactly 1 picks the singular template; any other count, including 0,
                // picks the plural one.
                val remainingIssuesTemplate = if (remainingIssues == 1)
                    context.getString(com.evsanor.gazette.android.R.string.remaining_issue)
                else
                    context.getString(com.evsanor.gazette.android.R.string.remaining_issues)

                // If the template has a %d (or else a %s), it is formatted with the count: "%d
                // left" with 3 gives "3 left". A template with neither placeholder is shown as it
                // is.
                val issuesInsertPoint = remainingIssuesTemplate.indexOf("%d")
                val pointVal = if (issuesInsertPoint == -1)
                    remainingIssuesTemplate.indexOf("%s") else issuesInsertPoint

                if (pointVal != -1)
                    titleText.text = String.format(remainingIssuesTemplate, remainingIssues)
                else
                    titleText.text = remainingIssuesTemplate

                // Counts of zero or less use the inactive background color.
                backgroundView.setBackgroundColor(context.resources.getColor(
                    if (remainingIssues > 0) com.evsanor.gazette.android.R.color.issues_remaining_background
                    else com.evsanor.gazette.android.R.color.issues_remaining_background_inactive
                ))
            }
            // Visibility comes from isRemainingVisible, apart from whether remainingStatus was
            // present.
            visibility = if (viewState.isRemainingVisible) View.VISIBLE else View.GONE
        }

        // -- Service spinner --
        val previewUpdate = viewState.sourceState
        // The spinner and its splitter are shown whenever sourceState is non-null, even if
        // services is null.
        val visible = previewUpdate?.let { View.VISIBLE } ?: View.GONE
        fragment.serviceSpinnerSplitter?.visibility = visible
        fragment.serviceSpinner?.visibility = visible

        val spinnerAdapter = previewUpdate?.services
        // The adapter is rebuilt only while the fragment is visible and the services list exists.
        if (fragment.isVisible && previewUpdate != null && spinnerAdapter != null) {
            fragment.serviceSpinner?.run {
                // The listener is removed while the adapter and selection are replaced, so the
                // setSelection call below never reaches ServiceSpinnerListener.
                this.onItemSelectedListener = null
                val context = fragment.requireContext()
                val newAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, spinnerAdapter)
                newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                adapter = newAdapter
                // If selectedService is not in the list, getPosition returns -1. The false
                // argument turns off the selection animation.
                setSelection(newAdapter.getPosition(previewUpdate.selectedService), false)
                onItemSelectedListener = ServiceSpinnerListener(newAdapter, fragment)
            }
        }

        // -- Download progress --
        viewState.myLibraryGroup?.let { myLibraryItem ->
            fragment.downloadProgress?.run { setMylibraryGroup(myLibraryItem) }
            // Skipped when opener is null, while the progress view still gets the group.
            fragment.dateKeyedCache.opener?.cacheReply(myLibraryItem, fragment.listener)
        }

        // This base state may be overridden by the downloading overlay that follows.
        fragment.setOrderButtonState(viewState.isOrderButtonVisible, viewState.isOrderButtonEnabled)

        // -- Download state overlay --
        if (viewState.downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
            val libraryGroupItem = fragment.downloadProgress?.myLibraryGroupItem
            val myLibraryItem = libraryGroupItem?.issue
            // The overlay is skipped when the issue is free-downloaded or processing, or when
            // NetworkUtils reports offline capability.
            val isDownloadReady = myLibraryItem != null && (myLibraryItem.isFreeDownloaded || myLibraryItem.isProcessing || NetworkUtils.isOfflineCapable())
            if (!isDownloadReady) {
                // The percentage is added only for an issue that is not download-allowed, not
                // processing, and has a readingProgress above zero; 42 gives the btn_downloading
                // text followed by " (42%)".
                if (fragment.viewModel.let { libraryGroupItem?.issue }.let { lib ->
                        lib != null && !lib.isDownloadAllowed && !lib.isProcessing && lib.readingProgress > 0
                    }) {
                    fragment.setOrderButtonText("${fragment.getString(com.evsanor.gazette.android.R.string.btn_downloading)} (${libraryGroupItem?.issue?.readingProgress}%)", "btn_downloading")
                } else {
                    fragment.setOrderButtonText(fragment.getString(com.evsanor.gazette.android.R.string.btn_downloading), "btn_downloading")
                }
                // While the download runs, the button stays visible but disabled.
                fragment.setOrderButtonState(true, false)
            }
        }

        // -- Favorite / radio --
        val isRadioEnabled = viewState.isRadioEnabled
        val isFavorite = viewState.isFavoriteCheck
        val favoriteVisible = viewState.isFavoriteVisible
        fragment.updateFollowButton(isFavorite)

        fragment.binding.orderscreenFollowButton.visibility = if (favoriteVisible) View.VISIBLE else View.GONE

        // The listen button is enabled and tinted together: colorOnSecondary when radio is
        // enabled, colorTextSecondary when not.
        fragment.binding.toolbarListen?.apply {
            isEnabled = isRadioEnabled
            DrawableCompat.setTint(
                drawable,
                if (isRadioEnabled) ContextCompat.getColor(fragment.requireContext(), com.evsanor.gazette.android.R.color.colorOnSecondary)
                else ContextCompat.getColor(fragment.requireContext(), com.evsanor.gazette.android.R.color.colorTextSecondary)
            )
        }

        // On compact layouts with no follow button, the masthead is shifted by the toolbar offset.
        // The translation is reset when the button reappears.
        if (!fragment.isTablet && !favoriteVisible) {
            // getDimension returns the offset in pixels as a float, which suits translationX
            // directly.
            val flowXOffsetIfNoFav = fragment.resources.getDimension(
                com.evsanor.gazette.android.R.dimen.publication_details_masthead_toolbar_offset
            )
            fragment.binding.toolbarMasthead.translationX = flowXOffsetIfNoFav
        } else {
            fragment.binding.toolbarMasthead.translationX = 0f
        }
        fragment.updateFollowButton(viewState.isFavoriteCheck)

        // -- Recent cache: keys are the cid followed by the formatted issue date --
        viewState.recent?.let { recentItems ->
            fragment.viewModel.downloadedCids.also {
                // The set is cleared and refilled only when recent is non-null; a null list keeps
                // the earlier keys.
                it.clear()
                for (newspaper in recentItems) {
                    // Items without an issue date add no key.
                    val issueDate = newspaper.issueDate ?: continue
                    // The cid and the formatted date are joined with no separator.
                    it.add("${newspaper.cid}${DateFormats.dateFormat.format(issueDate)}")
                }
            }
        }

        // -- Supplement availability --
        fragment.supplementsSwitch?.apply {
            // Enabled and checked are both applied on every state, whether or not the switch is
            // visible.
            isEnabled = viewState.isSupplementEnabled
            isChecked = viewState.isSupplementChecked
        }

        // -- Payment options visibility --
        val paymentsLoading = viewState.isPaymentsLoading
        // While payments load, the loader replaces the payment options, the download progress and
        // the see-all link.
        fragment.paymentOptionsView?.visibility = if (!paymentsLoading) View.VISIBLE else View.GONE
        fragment.paymentLoader?.visibility = if (paymentsLoading) View.VISIBLE else View.GONE
        fragment.downloadProgress?.visibility = if (!paymentsLoading) View.VISIBLE else View.GONE
        fragment.seeAllPaymentOptions?.visibility = if (!paymentsLoading) View.VISIBLE else View.GONE
        // This is the assignment that decides the link's visibility: it shows only when not
        // loading and isAllPaymentOptionsVisible is true.
        fragment.seeAllPaymentOptions?.visibility = if (!paymentsLoading && viewState.isAllPaymentOptionsVisible) View.VISIBLE else View.GONE

        // -- Co-branding --
        viewState.dalraVanConfigurationItem?.let { brandingItem ->
            fragment.binding.dalraVanBannerView?.bind(
                brandingItem,
                DalraVanBannerView.Style.DEFAULT
            )
            // The banner is bound and shown only when a configuration item is present; a null item
            // leaves the banner as it was.
            fragment.binding.dalraVanBannerView?.let { DalraVanUtils.makeVisible(it) }
        }
    }
}
