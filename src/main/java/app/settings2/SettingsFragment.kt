/*
 * Builds one settings screen from the sections of a single view binding, and lets a mode argument
 * choose which sections get filled. bindView reads the mode and calls the matching show methods.
 * Each show method first checks repository flags to decide whether to show the section container
 * and each item. It then links checkbox items to repository setters and clickable items to
 * AlertDialogs, whose choices go to listener classes that receive this fragment. onAttach fills
 * the lateinit dependencies before any view is bound. The view model reads its factory from those
 * fields, and two flow collectors keep item descriptions current while the screen is resumed.
 */
package app.settings2

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.articledetails.BaseBindingFragment
import app.comments.handlers.DialogButtonListener
import app.dialogs.DialogClickListener
import app.downloads.openAppSettings
import app.library.actions.FragmentChoiceListener
import app.library.actions.SimpleDismissListener
import app.listeners.DialogChoiceListener
import app.listeners.DialogOptionListener
import app.listeners.DismissClickListener
import app.menu.MenuItem2
import app.notify.NotificationPermission
import app.notify.PermissionHelper
import app.settings.ui.SettingsFragment as SettingsContainer
import app.settings3.CleanupDialogListener
import app.settings3.HotspotManager
import app.ui.binding.MainSettingsBinding
import appreview.AppReviewHelper
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.StorageUtils
import app.di2.AppComponent2
import display.DisplayUtils
import extensions.hide
import app.settings.di.SettingsComponent
import app.settings.di.SettingsComponentImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import settingsstorage.SettingsStorage
import settingsstorage.SettingsStorageHelper
import sizes.formatSize
import storage.ui.StorageListAdapter
import storagemodel.StorageOption

/**
 * Create instances through newInstance so the "settings_mode" argument is present; without it
 * every section is shown as in the All mode.
 */
class SettingsFragment : BaseBindingFragment<MainSettingsBinding>() {

    /**
     * Assigned in onAttach and read only by the view model's factory lambda. Touching viewModel
     * before onAttach runs therefore throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Used by the storage picker in showGeneralSettings to list storage options and to mark the
     * currently active one.
     */
    lateinit var settingsStorageHelper: SettingsStorageHelper
    lateinit var settingsStorage: SettingsStorage
    lateinit var hotspotManager: HotspotManager
    /**
     * Queried and used to request POST_NOTIFICATIONS only on API 33 and above, in
     * showGeneralSettings.
     */
    lateinit var permissionHelper: NotificationPermission

    /**
     * The store provider and the creation-extras provider share one lazily resolved owner built
     * around this fragment, and the factory lambda supplies viewModelProvider. The owner lazy uses
     * LazyThreadSafetyMode.NONE, so it has no locking and its first access must not race between
     * threads.
     */
    val viewModel: SettingsAllViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelStoreOwnerProvider(FragmentProvider(this))
    ).let { owner ->
        createViewModelLazy(
            SettingsAllViewModel::class,
            ViewModelStoreProvider(owner),
            DefaultCreationExtrasProvider(owner)
        ) { viewModelProvider }
    }

    /**
     * The argument is read once, on first access. A missing bundle or missing key falls back to
     * All. Because the value is typed as Serializable, the when in bindView needs an else branch,
     * and any other stored value reaches that empty branch, so no show method runs.
     */
    private val settingsMode by lazy {
        arguments?.getSerializable("settings_mode") ?: SettingsMode.All
    }

    val debugCommandHelper by lazy { DebugCommandHelper(viewModel.debugRepository) }

    /** Re-registers the default service in the background, the progress state raised meanwhile. */
    fun reloadActivation() = InitViewModelLambda(this)()

    /**
     * When debug is off, the container is hidden and the method returns before any listener is
     * attached. Enabling debug later therefore needs this method to run again.
     */
    fun showDebugSettings() {
        with(binding.generalSection) {
            if (viewModel.settingsRepository.isDebugEnabled()) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                return
            }
            // This description is also refreshed on every serviceFlow emission collected in
            // bindView, so it follows service changes without rebuilding the section.
            sixthItem.setSettingEnabled(viewModel.settingsRepository.isRegistered())
            sixthItem.setDescription(viewModel.debugRepository.getTitle())
            sixthItem.setItemClickListener {
                activity?.run {
                    val names = viewModel.debugRepository.getItems().toTypedArray()
                    val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    with(builder) {
                        setTitle(R.string.service_name)
                        // The preselected row is getCount(). The same names array goes to
                        // ServiceNameClickListener, so the tapped index can be matched against
                        // exactly the labels that were shown.
                        setSingleChoiceItems(names, viewModel.debugRepository.getCount(), ServiceNameClickListener(names, this@SettingsFragment))
                        setNegativeButton(R.string.btn_cancel, app.dialogs.DismissOnClickListener.INSTANCE)
                    }.create().show()
                }
            }
            firstItem.setChecked(viewModel.settingsRepository.isRegistered())
            // The listener receives both the section binding and the fragment, so it can reach
            // other items in this section as well as the fragment.
            firstItem.setCheckBoxChangedListener(SettingsEnabledListener(this, this@SettingsFragment))
            fifthItem.setItemClickListener {
                // The toast appears right after the call returns; no result is checked.
                viewModel.settingsRepository.resetReadingPosition()
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show()
            }
            // Both clear actions run directly on click, with no confirmation dialog and no
            // feedback.
            thirdItem.setItemClickListener { viewModel.settingsRepository.clearDownloads() }
            fourthItem.setItemClickListener { viewModel.settingsRepository.clearHistory() }
            secondItem.setItemClickListener {
                activity?.run {
                    val text = EditText(context)
                    val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    with(builder) {
                        setTitle("Command")
                        setView(text)
                        // The EditText itself, not its text, is handed to the listener along with
                        // the code 1, so whatever is typed is available when OK is pressed. The
                        // dialog has no negative button and can only be dismissed the platform's
                        // default way.
                        setPositiveButton(R.string.btn_ok, DialogClickListener(text, this@SettingsFragment, 1))
                    }.create().show()
                }
            }
        }
    }

    /**
     * Unlike the other show methods, this one always makes its container visible and never returns
     * early. Each item inside is either wired up or hidden on its own flag.
     */
    fun showGeneralSettings() {
        with(binding.accountSection) {
            container.visibility = View.VISIBLE
            if (!viewModel.isSmartEdition) {
                // onReaderImageDimensionsChanged supplies a string resource id, which is resolved
                // here into the item's description.
                eighthItem.setDescription(getString(viewModel.onReaderImageDimensionsChanged()))
                eighthItem.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        with(builder) {
                            val names = viewModel.tabTitles.map { string -> getString(string) }.toTypedArray()
                            setTitle(R.string.select_start_screen)
                            // Row labels come from the tabTitles resource ids, and editionCount
                            // picks the preselected row.
                            setSingleChoiceItems(names, viewModel.settingsRepository.editionCount, FragmentChoiceListener(this@SettingsFragment, 1))
                        }.create().show()
                    }
                }
            } else {
                eighthItem.visibility = View.GONE
            }
            if (viewModel.isTipsEnabled) {
                eleventhItem.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        with(builder) {
                            // When isSmartEdition is true, the title includes the repository's
                            // language.
                            setTitle(
                                if (viewModel.isSmartEdition)
                                    getString(R.string.pref_tips_formatted, viewModel.settingsRepository.language)
                                else getString(R.string.pref_tips)
                            )
                            setMessage(R.string.dlg_show_tips)
                            setPositiveButton(R.string.btn_yes, PositiveActionListener(this@SettingsFragment))
                            setNegativeButton(R.string.btn_no, app.dialogs.DismissOnClickListener.INSTANCE)
                        }.create().show()
                    }
                }
            } else {
                eleventhItem.visibility = View.GONE
            }
            if (viewModel.isNotificationEnabled) {
                // The stored value is used as a count for keep_back_issues. Any value below 1
                // shows cleanup_never instead; for example 0 gives cleanup_never and 7 gives
                // keep_back_issues formatted with 7.
                val hoursLeft = viewModel.settingsRepository.fontSize
                val description =
                    if (hoursLeft < 1) getString(R.string.cleanup_never) else getString(R.string.keep_back_issues, hoursLeft)
                seventhItem.setDescription(description)
                seventhItem.setItemClickListener {
                    activity?.run {
                        // Row 0 is always cleanup_never, followed by one row per durationDays
                        // entry, which is why the checked index below adds 1.
                        val titles =
                            (mutableListOf(getString(R.string.cleanup_never)) + viewModel.durationDays.map { d ->
                                getString(
                                    R.string.keep_back_issues,
                                    d
                                )
                            }).toTypedArray()
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        with(builder) {
                            setTitle(R.string.pref_cleanup)
                            // indexOf plus one lines the stored value up with the shifted rows.
                            // With durationDays [3, 7, 14] and a stored 7, indexOf is 1, so row 2
                            // is checked. A value missing from the list gives -1 + 1 = 0, which
                            // checks the cleanup_never row.
                            setSingleChoiceItems(
                                titles, viewModel.durationDays.indexOf(viewModel.settingsRepository.fontSize) + 1,
                                CleanupDialogListener(this@SettingsFragment)
                            )
                        }.create().show()
                    }
                }
            } else {
                seventhItem.visibility = View.GONE
            }
            if (viewModel.isSyncEnabled) {
                // Sets the initial path text; later changes arrive through the cacheFlow collector
                // started in bindView.
                updateStoragePathDescription()
                ninthItem.setItemClickListener {
                    activity?.run {
                        // Each storage option becomes a menu row: active when it equals
                        // activeStorage, titled with its name, and given a free-of-total subtitle
                        // only when both sizes come back positive.
                        settingsStorageHelper.requestStorageOptions()
                            .distinct()
                            .map { o: StorageOption ->
                                val availableSize = StorageUtils.getStorageSize(false, o.root)
                                val totalSize = StorageUtils.getStorageSize(true, o.root)
                                MenuItem2().apply {
                                    tag = o
                                    activated = settingsStorageHelper.activeStorage == o
                                    if (availableSize > 0 && totalSize > 0) {
                                        subtitle = settingsStorageHelper.context.getString(
                                            R.string.free_of_total, formatSize(availableSize),
                                            formatSize(totalSize)
                                        )
                                    }
                                    title = o.name
                                    // The default option's enabled value is left as MenuItem2 sets
                                    // it. Every other option also needs its root to exist and be
                                    // readable and writable, besides the free-space minimum.
                                    if (!o.isDefault) {
                                        // requires at least 100 MB of free space
                                        enabled = availableSize >= 104857600L
                                                && o.root.exists() && o.root.canRead() && o.root.canWrite()
                                    }
                                }
                            }.distinctBy { it.tag }.let {
                                // The adapter is filled and notified before the dialog is built.
                                // StorageItemClickListener gets the same adapter so a tapped
                                // position can be resolved to its MenuItem2 and the StorageOption
                                // in its tag.
                                val adapter = StorageListAdapter(this)
                                adapter.items = it
                                adapter.notifyDataSetChanged()
                                val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                with(builder) {
                                    setTitle(R.string.data_storage_path)
                                    setAdapter(adapter, StorageItemClickListener(adapter, this@SettingsFragment))
                                    setNegativeButton(R.string.btn_cancel, app.dialogs.DismissOnClickListener.INSTANCE)
                                }.create().show()
                            }
                    }
                }
            } else {
                ninthItem.visibility = View.GONE
            }
            // The checkbox items in this method share one pattern. The initial state comes from
            // one repository getter, and each toggle is written straight through a setter with no
            // confirmation or rollback.
            secondItem.setChecked(viewModel.settingsRepository.isSyncPending())
            secondItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setWifiOnly(isChecked) }
            if (viewModel.isOfflineEnabled) {
                fourthItem.setChecked(viewModel.settingsRepository.hasReadAgreement())
                fourthItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setAnalyticsEnabled(isChecked) }
            } else {
                fourthItem.visibility = View.GONE
            }
            if (!viewModel.isDebugBuild) {
                fifthItem.setChecked(viewModel.settingsRepository.isTabletLayout())
                fifthItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setHighlightEnabled(isChecked) }
            } else {
                fifthItem.visibility = View.GONE
            }
            // Searches the activity's fragments for an instance of the imported SettingsContainer
            // type. firstItem appears only on tablets while such a container is attached; a null
            // activity also hides it.
            val settingsContainer = activity
                ?.supportFragmentManager
                ?.fragments?.find { f: Fragment? -> f is SettingsContainer }
            if (DisplayUtils.isTablet() && settingsContainer != null) {
                firstItem.setChecked(viewModel.settingsRepository.isFavorite())
                firstItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setLargeText(isChecked) }
            } else {
                firstItem.visibility = View.GONE
            }
            // Rows are passed with no item listener and a checked index of -1, so nothing starts
            // selected and tapping a row only moves the dialog's own check mark. Because
            // setCancelable(false) is set, only the two buttons close the dialog.
            if (viewModel.settingsRepository.isFirstLaunch()) {
                thirdItem.setItemClickListener {
                    activity?.run {
                        val items = listOf(
                            getString(R.string.pref_clear_data_cache),
                            getString(R.string.pref_clear_data_cache_and_downloads),
                            getString(R.string.pref_clear_data_full)
                        )
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        with(builder) {
                            setTitle(R.string.pref_application_data_management)
                            setCancelable(false)
                            setSingleChoiceItems(
                                items.toTypedArray(), -1, null
                            )
                            setPositiveButton(R.string.btn_delete, StorageOptionClickListener(this@SettingsFragment))
                            setNegativeButton(R.string.btn_cancel, SimpleDismissListener.DISMISS_AND_LOG)
                        }.create().show()
                    }
                }
            } else {
                thirdItem.visibility = View.GONE
            }
            // The checkbox starts from the current POST_NOTIFICATIONS grant. Checking it while the
            // permission is missing either opens app settings, when the permission is permanently
            // denied, or asks for it. Checking it while the permission is already granted does
            // nothing. Unchecking it always opens app settings, and neither path resets the
            // checkbox here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sixthItem.setChecked(permissionHelper.hasPermission(POST_NOTIFICATIONS))
                sixthItem.setCheckBoxChangedListener { isChecked ->
                    if (isChecked) {
                        if (!permissionHelper.hasPermission(POST_NOTIFICATIONS)) {
                            if (PermissionHelper.isPermanentlyDenied(requireActivity(), POST_NOTIFICATIONS)) {
                                requireActivity().openAppSettings()
                            } else {
                                permissionHelper.requestNotificationPermission(requireActivity())
                            }
                        }
                    } else {
                        requireActivity().openAppSettings()
                    }
                }
            } else {
                sixthItem.hide()
            }
            // The description shows the country, the dialog rows come from bookmarks, lastPage
            // picks the preselected row, and DialogChoiceListener handles the choice with code 1.
            if (viewModel.settingsRepository.isSearchActive()) {
                tenthItem.setDescription(viewModel.settingsRepository.country)
                tenthItem.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        with(builder) {
                            val titles = viewModel.settingsRepository.bookmarks.toTypedArray()
                            setTitle(R.string.theme)
                            setSingleChoiceItems(titles, viewModel.settingsRepository.lastPage, DialogChoiceListener(this@SettingsFragment, 1))
                            setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS_NAMED)
                        }.create().show()
                    }
                }
            } else {
                tenthItem.visibility = View.GONE
            }
        }
    }

    /**
     * The container is shown only when isNotified is true; otherwise it is hidden and nothing is
     * wired.
     */
    fun showHotSpotSettings() {
        with(binding.notificationsSection) {
            if (viewModel.settingsRepository.isNotified()) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                return
            }
            firstItem.setChecked(viewModel.mirovikRepository.isEnabled())
            // The write runs on viewModelScope with Dispatchers.IO, so it is off the main thread
            // and continues even if the view is destroyed. setMode is called only when the checked
            // value differs from isEnabled, so setting the box to the current state writes
            // nothing.
            firstItem.setCheckBoxChangedListener { isChecked: Boolean ->
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    with(viewModel.mirovikRepository) {
                        isChecked
                            .takeIf {
                                isEnabled() != it
                            }
                            ?.let { checked: Boolean -> setMode(checked) }
                    }

                }
            }
            // refresh is called each time the section is built, after the checkbox has already
            // taken its initial state from isEnabled.
            viewModel.mirovikRepository.refresh()
            // This item is always hidden here, although onRequestPermissionsResult still unchecks
            // it when location is denied.
            secondItem.visibility = View.GONE
            val email = getString(R.string.hotspot_email)
            // Builds an anchor whose target and text are both the address; for an address e this
            // gives <a href="mailto:e">e</a>. It is appended to the body and rendered with
            // fromHtml in legacy mode.
            val href = String.format("<a href=\"mailto:%s\">", email) + email + "</a>"
            val about = (getString(R.string.for_hotspot_sponsors_body) + " " + href)
            thirdItem.setDescription(HtmlCompat.fromHtml(about, HtmlCompat.FROM_HTML_MODE_LEGACY))
            // A tap anywhere on the item opens an email chooser through sendEmail, not only a tap
            // on the rendered link.
            thirdItem.setItemClickListener { sendEmail(this@SettingsFragment, email) }
        }
    }

    fun showInformationSettings() {
        with(binding.readingSection) {
            // The container is shown only when isDownloading is true; otherwise it is hidden and
            // the method returns.
            if (viewModel.settingsRepository.isDownloading()) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                return
            }
            firstItem.setItemClickListener { activity?.run { AppReviewHelper.show(this, null) } }
            val appName = getString(R.string.app_name)
            // The caption is formatted with the app name and serverUrl.
            fifthItem.setDescription(getString(R.string.pref_version_caption, appName, viewModel.settingsRepository.serverUrl))
            // DebugEnabledAction receives the section and the fragment, so the view model can
            // trigger changes to the fragment from a version tap.
            fifthItem.setItemClickListener { viewModel.onVersionClick(DebugEnabledAction(this, this@SettingsFragment)) }
            secondItem.setItemClickListener {
                // The title is set statically before the activity starts, so the licenses screen
                // opens with the pref_license text.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.pref_license))
                startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
            }
            fourthItem.setItemClickListener {
                // With context?.run, a tap while detached does nothing, whereas the privacy item
                // below uses requireActivity.
                context?.run {
                    AppComponent2.instance
                        .router.launchExternalWebViewer(this, getString(R.string.terms_of_use_url))
                }
            }
            thirdItem.setItemClickListener {
                AppComponent2.instance.router.launchExternalWebViewer(requireActivity(), requireActivity().getString(R.string.privacy_policy_url))
            }
        }
    }

    fun showForPublisherSettings() {
        with(binding.aboutSection) {
            // The container is shown only when isDownloaded is true; otherwise it is hidden and
            // the method returns.
            if (viewModel.settingsRepository.isDownloaded()) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                return
            }
            val email = getString(R.string.publishing_email)
            val href = String.format("<a href=\"mailto:%s\">", email) + email + "</a>"
            // for_publishers_body takes the app name and the mailto anchor built the same way as
            // in showHotSpotSettings.
            val about = getString(R.string.for_publishers_body, getString(R.string.app_name), href)
            firstItem.setDescription(HtmlCompat.fromHtml(about, HtmlCompat.FROM_HTML_MODE_LEGACY))
            firstItem.setItemClickListener { sendEmail(this@SettingsFragment, email) }
        }
    }

    fun showReadingSettings() {
        with(binding.privacySection) {
            // The container is always visible here, and each item is then shown or hidden by its
            // own repository flag.
            container.visibility = View.VISIBLE
            if (viewModel.settingsRepository.isOnline()) {
                fifthItem.setChecked(viewModel.settingsRepository.hasReadAgreement())
                fifthItem.setCheckBoxChangedListener { isChecked: Boolean ->
                    viewModel.settingsRepository.setAnalyticsEnabled(
                        isChecked
                    )
                }
            } else {
                fifthItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isTrialExpired()) {
                fourthItem.setChecked(viewModel.settingsRepository.isSearchEnabled())
                fourthItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setCompactView(isChecked) }
            } else {
                fourthItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isRotationLocked()) {
                seventhItem.setChecked(viewModel.settingsRepository.isTabletLayout())
                seventhItem.setCheckBoxChangedListener { isChecked: Boolean ->
                    viewModel.settingsRepository.setShowThumbnails(isChecked)
                }
            } else {
                seventhItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isPinned()) {
                firstItem.setChecked(viewModel.settingsRepository.isSyncing())
                firstItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setAutoPlay(isChecked) }
            } else {
                firstItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isAutoUpdate()) {
                secondItem.setChecked(viewModel.settingsRepository.isOpenedFromLink())
                secondItem.setCheckBoxChangedListener { isChecked: Boolean -> viewModel.settingsRepository.setDoublePage(isChecked) }
            } else {
                secondItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isWidgetShown()) {
                thirdItem.setDescription(viewModel.settingsRepository.themeName)
                thirdItem.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        val model = viewModel.settingsRepository
                        with(builder) {
                            val titles = model.recentTitles.toTypedArray()
                            setTitle(R.string.postpone_sleep)
                            // recentTitles gives the rows and readCount the preselected row.
                            // DialogOptionListener handles the choice with code 2, and
                            // DialogButtonListener.OPEN_SETTINGS handles the cancel button.
                            setSingleChoiceItems(titles, model.readCount, DialogOptionListener(this@SettingsFragment, 2))
                            setNegativeButton(R.string.btn_cancel, DialogButtonListener.OPEN_SETTINGS)
                        }.create().show()
                    }
                }
            } else {
                thirdItem.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isInitialized()) {
                sixthItem.setItemClickListener {
                    (getTargetBaseFragment() as? TranslationCallback)?.onTranslationClick()
                }
            } else {
                sixthItem.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the absolute path of cacheDir, or the default_storage text when it is null. Both
     * showGeneralSettings and the cacheFlow collector call it, and it writes to ninthItem even
     * when that item is hidden.
     */
    fun updateStoragePathDescription() {
        (viewModel.settingsRepository
            .cacheDir
            ?.run(File::getAbsolutePath) ?: getString(R.string.default_storage))
            .also { binding.accountSection.ninthItem.setDescription(it) }
    }

    /**
     * Both collectors run in the view lifecycle's scope. Each repeatOnLifecycle block starts
     * collecting on every resume, cancels on pause, and ends with the view. serviceFlow's values
     * are ignored: each emission just re-reads the debug title.
     */
    override fun bindView(binding: MainSettingsBinding) {
        val serviceOwner = viewLifecycleOwner
        serviceOwner.lifecycleScope.launch {
            serviceOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.serviceFlow.collect {
                    binding.generalSection.sixthItem.setDescription(viewModel.debugRepository.getTitle())
                }
            }
        }
        val cacheOwner = viewLifecycleOwner
        cacheOwner.lifecycleScope.launch {
            cacheOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.cacheFlow.collect { updateStoragePathDescription() }
            }
        }
        // A single-section mode hides that section's footer, and also its divider except for
        // General and Debug, then fills only that section and logs the mode's name.
        when (settingsMode) {
            SettingsMode.All -> {
                showGeneralSettings()
                showReadingSettings()
                showHotSpotSettings()
                showInformationSettings()
                showForPublisherSettings()
                showDebugSettings()
                viewModel.logEvent("")
            }

            SettingsMode.General -> {
                binding.accountSection.footerText.hide()
                showGeneralSettings()
                viewModel.logEvent("General")

            }

            SettingsMode.Reading -> {
                binding.privacySection.run { footerText.hide(); divider.hide() }
                showReadingSettings()
                viewModel.logEvent("Reading")

            }

            SettingsMode.HotSpot -> {
                binding.notificationsSection.run { footerText.hide(); divider.hide() }
                showHotSpotSettings()
                viewModel.logEvent("HotSpot")

            }

            SettingsMode.Information -> {
                binding.readingSection.run { footerText.hide(); divider.hide() }
                showInformationSettings()
                viewModel.logEvent("Information")

            }

            SettingsMode.ForPublisher -> {
                binding.aboutSection.run { footerText.hide(); divider.hide() }
                showForPublisherSettings()
                viewModel.logEvent("ForPublisher")

            }

            SettingsMode.Debug -> {
                binding.generalSection.run { footerText.hide() }
                showDebugSettings()
                viewModel.logEvent("Debug")
            }

            else -> {}

        }
    }

    /**
     * The constructor reference matches the base class's (inflater, parent, attachToParent)
     * signature, so the base class can inflate MainSettingsBinding.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MainSettingsBinding = MainSettingsBinding::inflate

    /**
     * Runs before the view exists, so every lateinit field is set before bindView and before the
     * view model's factory is read. The cast fails with ClassCastException if getInstance returns
     * another SettingsComponent implementation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = SettingsComponent.getInstance() as SettingsComponentImpl
        viewModelProvider = component.viewModelFactoryProvider.get()
        component.app.context.run { settingsStorageHelper = SettingsStorageHelper(this, component.readerSettingsProvider.get()) }
        component.app.context.run { settingsStorage = SettingsStorage(this, component.app.appNavigator, component.readerSettingsProvider.get()) }
        hotspotManager = component.app.hotspotManager
        permissionHelper = component.app.notificationPermission

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When fine location is granted, nothing is changed. When the results include fine
        // location and the rationale can still be shown, location
        // permission is asked for again. In every other case, including results without fine
        // location, the location item is unchecked silently and the view model is told the
        // permission was denied.
        val fineIndex = permissions.indexOf(ACCESS_FINE_LOCATION)
        // getOrNull covers a grantResults array shorter than permissions; an empty result, for
        // example, counts as not granted and the code goes on to the fallback.
        if (fineIndex >= 0 && grantResults.getOrNull(fineIndex) == PackageManager.PERMISSION_GRANTED) return
        permissions.contains(ACCESS_FINE_LOCATION).takeIf { it }
            ?.run { PermissionHelper.shouldShowRationale(requireActivity(), ACCESS_FINE_LOCATION) }
            ?.takeIf { it }
            ?.let { AppComponent2.instance.hotspotController.requestLocationPermission(requireActivity(), null) }
            ?: run {
                val locationItem = binding.notificationsSection.secondItem
                viewModel.onLocationPermissionDenied()
                locationItem.setCheckedSilently(false)
            }
    }

    interface TranslationCallback {
        fun onTranslationClick()
    }

    /**
     * Each constant other than All selects exactly one show method in bindView. Enums are
     * Serializable, which lets the mode be stored in the fragment arguments.
     */
    enum class SettingsMode {
        All,
        General,
        Reading,
        HotSpot,
        Information,
        ForPublisher,
        Debug
    }

    companion object {

        /**
         * Stores the mode under the same "settings_mode" key that settingsMode reads back.
         */
        fun newInstance(mode: SettingsMode) = SettingsFragment().apply {
            arguments = bundleOf("settings_mode" to mode)
        }

        /**
         * Opens a chooser for a message/rfc822 intent addressed only to the given email. Any
         * exception is reported to Logger and swallowed, and nothing happens when the fragment has
         * no activity.
         */
        private fun sendEmail(fragment: SettingsFragment, email: String) = fragment.activity?.run {
            try {
                ShareCompat.IntentBuilder(this).setEmailTo(arrayOf(email)).setType("message/rfc822").startChooser()
            } catch (e: Exception) {
                Logger.report(e)
            }
        }
    }

}
