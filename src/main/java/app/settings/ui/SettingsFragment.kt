/*
 * Hosts the settings screen: a toolbar plus child fragments in a content container and, on layouts
 * that have one, a menu pane. Without the menu pane, one full settings list fills the container.
 * With the pane, a menu fragment picks sections that openSection swaps into the container. The
 * auto-translate screen is pushed onto the child back stack by onTranslationClick and popped by
 * handleBack. onAttach must set the factory before the view model is first used. The companion's
 * sectionIds array is shared by every instance and is rewritten in bindView from repository flags.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseBindingFragment
import app.articledetails.BaseController
import app.autotranslate.settings.AutoTranslateSettingsFragment
import app.di2.AppComponent2
import app.navigation.NavigationBarController
import app.settings.di.SettingsComponent
import app.settings.di.SettingsComponentImpl
import app.settings3.HotspotManager
import display.DisplayUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.PrSettingsBinding
import com.evsanor.pressreader.android.view.NavigationBarButton

class SettingsFragment(args: Bundle? = null) : BaseBindingFragment<PrSettingsBinding>(args),
        SettingsMenuFragment.TranslationCallback,
        app.settings2.SettingsFragment.TranslationCallback {

    /**
     * Assigned in onAttach. Reading viewModel before then throws
     * UninitializedPropertyAccessException, because the delegate below calls this factory on first
     * access.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel: SettingsViewModel by viewModels(
            factoryProducer = { viewModelProvider }
    )

    /**
     * Later checks overwrite earlier ones, so their order decides the result. Example: not
     * notified, with isDownloading true, gives [1,2,4,5]. If privacy is accepted, that is replaced
     * by [1,2,4]. With debug on, it becomes [1,2,4,6]. When neither branch runs, sectionIds keeps
     * whatever a previous binding or the default left in it.
     */
    override fun bindView(binding: PrSettingsBinding) {
        updateToolbarVisibility()

        instanceId
        // Only a true flag is written to the repository. A false or missing flag leaves the stored
        // compact-view setting unchanged.
        val isDebugEnabled : Boolean = args.getBoolean("debug_enabled", false)
        if(isDebugEnabled){
            viewModel.settingsRepository.setCompactView(isDebugEnabled)
        }

        updateToolbarVisibility()

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // This flag only decides whether section 4 is included in the arrays built below.
        val hasHotSpot = viewModel.settingsRepository.isDownloading()
        if (!viewModel.settingsRepository.isNotified()) {
            val m = if (hasHotSpot) intArrayOf(1, 2, 4, 5) else intArrayOf(1, 2, 5)
            sectionIds = m
        }
        if (viewModel.settingsRepository.isPrivacyAccepted() || viewModel.settingsRepository.isAdsEnabled()) {
            val m = if (hasHotSpot) intArrayOf(1, 2, 4) else intArrayOf(1, 2)
            sectionIds = m
        }

        if (viewModel.settingsRepository.isDebugEnabled()) {
            // The check keeps 6 from being appended again on repeated binds, since sectionIds
            // outlives each fragment. copyOf pads the new slot with 0, and the next assignment
            // overwrites it. Example: [1,2] becomes [1,2,0], then [1,2,6].
            if (sectionIds[sectionIds.size - 1] != 6) {
                val m = sectionIds.copyOf(sectionIds.size + 1)
                sectionIds = m

                sectionIds[sectionIds.size - 1] = 6
            }
        }
    }

    /**
     * The toolbar is hidden only when the hideToolbar argument is true. It is shown otherwise,
     * including when the argument is absent.
     */
    fun updateToolbarVisibility() = with(binding) {
        toolbar.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
    }

    /**
     * Back is consumed only when the auto-translate screen occupies the container. That entry is
     * popped, and the main title and missing navigation icon are restored. Any other case returns
     * false so the caller handles back.
     */
    override fun handleBack(): Boolean {
        val fm = childFragmentManager

        if (fm.findFragmentById(R.id.settings_fragment_container) is AutoTranslateSettingsFragment) {
            fm.popBackStack()

            binding.toolbar.setTitle(getString(R.string.main_settings))
            binding.toolbar.setNavigationIcon(null)

            return true
        }

        return false

    }
    /**
     * The replace is added to the back stack so handleBack's popBackStack returns to the previous
     * container content. The toolbar title and back arrow change only on non-tablet devices.
     */
    override fun onTranslationClick() {
        val supportFragmentManager = childFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.settings_fragment_container, AutoTranslateSettingsFragment().apply { arguments = null })
        transaction.addToBackStack("AutoTranslateSettingsFragment")
        transaction.commit()

        if (!DisplayUtils.isTablet()) {
            binding.toolbar.setTitle(getString(R.string.pref_auto_translate_title))
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val manager: HotspotManager = AppComponent2.getInstance().getHotspotController()

        // Both request codes run the hotspot manager's pending action. Any other code is ignored
        // here after the superclass call.
        when (requestCode) {

            22001 -> {
                manager.runPendingAction()
            }
            22002 -> {
                manager.runPendingAction()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast assumes the shared component is a SettingsComponentImpl and throws otherwise.
        viewModelProvider = (SettingsComponent.getInstance() as SettingsComponentImpl).viewModelFactoryProvider.get()
    }

    /**
     * Child fragments in both panes are removed before super tears the view down.
     * commitAllowingStateLoss permits the commit even after state has been saved.
     * executePendingTransactions applies the removal immediately rather than later.
     */
    override fun onDestroyView() {
        val frame = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menuFrame = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        if (frame != null || menuFrame != null) {
            val fm = childFragmentManager
            val transaction = fm.beginTransaction()
            if (frame != null) {
                transaction.remove(frame)
            }
            if (menuFrame != null) {
                transaction.remove(menuFrame)
            }
            transaction.commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()

        }
        super.onDestroyView()
    }

    /**
     * The toolbar home item closes the screen. Every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Only the most recently added child receives the result, and only when it is an
     * app.settings2.SettingsFragment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragmentManager = childFragmentManager
        val last = fragmentManager.fragments.lastOrNull()
        if (last is app.settings2.SettingsFragment) {
            last.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The settings button is marked active only if the navigation bar exists and contains a
     * SETTINGS button. Every child of the bar is cast to NavigationBarButton, so any other view
     * type there throws.
     */
    override fun onResume() {
        super.onResume()
        val section = NavigationBarController.ButtonName.SETTINGS
        val navigationBarController: NavigationBarController = AppComponent2.getInstance().getNavigationBarController()
        val navigationBar = requireActivity().findViewById<View>(R.id.navigation_bar) as ViewGroup?
        var hasButton = false
        if (navigationBar != null) {
            for (i in 0 until navigationBar.childCount) {
                val child = navigationBar.getChildAt(i)
                if ((child as NavigationBarButton).buttonName == section) {
                    hasButton = true
                    break
                }
            }
        }
        if (hasButton) {
            navigationBarController.setNavigationButtonActive(this, section)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val frame: Fragment? = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menuFrame: Fragment? = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // A visible child in either pane means the fragments already exist, for example after
        // recreation, so none are added.
        val hasChildren = (frame != null && frame.isVisible) || (menuFrame != null && menuFrame.isVisible)
        if (!hasChildren) {
            // Without a menu pane the settings list fills the container
            if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                val fm = childFragmentManager
                val transaction = fm.beginTransaction()
                // The single-pane list shows every section, and the transaction goes on the back
                // stack.
                val settingsFragment = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.All)
                settingsFragment.setTargetBaseFragment(this)
                transaction.replace(R.id.settings_fragment_container, settingsFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            } else {
                val fm2 = childFragmentManager
                val transaction = fm2.beginTransaction()
                // open_section is 1-based and the menu index is 0-based. The default 1 selects
                // index 0. openSection writes the chosen index back, so openSection(3) later
                // yields selectedIndex 2.
                val section = args.getInt("open_section", 1)
                val menuFrag = SettingsMenuFragment()
                menuFrag.selectedIndex = section - 1
                menuFrag.owner = this
                transaction.replace(R.id.settings_fragment_menu, menuFrag)
                // In two-pane layouts the container starts with the full list, and this
                // transaction is not added to the back stack.
                transaction.replace(R.id.settings_fragment_container, app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.All))
                transaction.commit()
            }
        } else {
            // For existing children, only the menu's owner link is re-established to this
            // fragment.
            val menu: SettingsMenuFragment? = childFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment
            menu?.owner = this
        }
    }

    /**
     * Indices 1 to 6 map to section modes, and only the Reading section gets this fragment as its
     * target. Any other index is still stored in args but leaves the container unchanged.
     */
    override fun openSection(index: Int) {
        var section: BaseController? = null
        when (index) {
            1 -> section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.General)
            2 -> {
                section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.Reading)
                section.setTargetBaseFragment(this@SettingsFragment)
            }
            3 -> section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.HotSpot)
            4 -> section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.Information)
            5 -> section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.ForPublisher)
            6 -> section = app.settings2.SettingsFragment.Companion.newInstance(app.settings2.SettingsFragment.SettingsMode.Debug)
        }

        args.putInt("open_section", index)
        if (section != null) {
            // The pop is queued before the replace, so a pushed entry such as the auto-translate
            // screen is cleared first.
            childFragmentManager.popBackStack()

            val fm = childFragmentManager
            val transaction = fm.beginTransaction()
            transaction.replace(R.id.settings_fragment_container, section)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PrSettingsBinding {
        return PrSettingsBinding::inflate
    }

    /**
     * The array is mutable and static, so bindView's changes persist across every SettingsFragment
     * instance.
     */
    companion object {

        // Section indices listed in the settings menu; 6 is the debug section
        @JvmField
        var sectionIds = intArrayOf(1, 2, 3, 4, 5)
    }
}
