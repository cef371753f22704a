/*
 * Immutable view state for the publication screen, grouping issue and masthead data, calendar
 * selection, order button and supplement flags, download, favourite, payment and balance details,
 * and configuration and notification titles. Callers never change fields in place: each update
 * builds a new value with copy and passes it back to the view model, as MirovikObserverCoroutine
 * does when it sets notificationTitlesItem.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.contract.ViewState
import newspaper.info.CatalogState
import app.library.actions.IssueHolder
import app.settings.DalraVanConfigurationItem
import app.settings.NotificationTitlesItem
import app.ui4.IssuePeriod
import app.ui4.SubscriptionState
import java.util.Date

/**
 * Every property has a default, so State() is a valid starting value: no issue is loaded, the
 * action is IssueAction.Read, the order button is visible but disabled, the download state is
 * None, the balance is zero, and lists are empty or null. As a data class, equality compares all
 * properties, so a copy with identical values produces an equal state.
 */
data class State(
    val newspaper: Issue? = null,
    val isOffline: Boolean = false,
    val showFullDate: Boolean = false,
    val mastHeadUrl: String? = null,
    val mastheadTitle: String? = null,
    val subItems: List<CatalogState.SectionItem> = emptyList(),
    val calendarDate: Date? = null,
    val calendarIssueDate: List<IssueDateInfo>? = null,
    val calendarPeriod: IssuePeriod? = null,
    val openOnSelectedDate: Boolean = false,
    val isSubscriptionsChecked: Boolean = false,
    val isSupplementVisible: Boolean = false,
    val isSupplementChecked: Boolean = false,
    val isSupplementEnabled: Boolean = false,
    val orderButtonText: IssueAction = IssueAction.Read,
    val orderButtonTag: String? = null,
    val isOrderButtonVisible: Boolean = true,
    val isOrderButtonEnabled: Boolean = false,
    val isRemainingVisible: Boolean = false,
    val remainingStatus: SubscriptionState? = null,
    val sourceState: SourceState? = null,
    val myLibraryGroup: IssueHolder? = null,
    val downloadState: NewspaperDownloadProgress.DownloadState = NewspaperDownloadProgress.DownloadState.None,
    val isFavoriteCheck: Boolean = false,
    val isFavoriteVisible: Boolean = false,
    val isRadioEnabled: Boolean = false,
    val recent: List<Issue>? = null,
    val isAllPaymentOptionsVisible: Boolean = false,
    val isPaymentsLoading: Boolean = false,
    val hasValidIssueBalance: Boolean = false,
    val issueBalance: Int = 0,
    val dalraVanConfigurationItem: DalraVanConfigurationItem? = null,
    val notificationTitlesItem: NotificationTitlesItem? = null,
    val issueTitle: String? = null,
    val priceVisible: Boolean = false,
    val showInstall: Boolean = false,
    val issueInfo: SubscriptionState? = null,
    val isMirovik: Boolean = false,
    val isBook: Boolean = false
) : ViewState
