/*
 * Inflates the full settings screen and builds its view binding, checking every required child
 * view before the generated bind calls run. The entry point inflates the layout, attaches it if
 * asked, then walks six sections in a fixed order. Each section helper casts its root to
 * LinearLayout, looks up each item and the title by id, and hands the section to its own generated
 * binding. Any missing view stops the whole chain with an exception naming the resource, so the
 * first absent view in walk order is the one reported.
 */
package app.settings2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView
import com.evsanor.pressreader.android.databinding.FragmentSettinsAllBinding
import com.evsanor.pressreader.android.databinding.SettingsDebugSectionBinding
import com.evsanor.pressreader.android.databinding.SettingsGeneralSectionBinding
import com.evsanor.pressreader.android.databinding.SettingsHotspotSectionBinding
import com.evsanor.pressreader.android.databinding.SettingsInfoSectionBinding
import com.evsanor.pressreader.android.databinding.SettingsPublishersSectionBinding
import com.evsanor.pressreader.android.databinding.SettingsReadingSectionBinding
import androidx.viewbinding.ViewBindings

/**
 * Matches the (inflater, parent, attach) shape of generated binding inflate methods, so it can be
 * passed wherever such a function is taken.
 */
object SettingsBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettinsAllBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentSettinsAllBinding {
        // Inflating with attach false but a non-null parent still lets the parent supply layout
        // params; attaching, when asked, is done by hand just below.
        val rootView: View = p1.inflate(R.layout.fragment_settins_all, p2, false)
        // Attaching needs a parent: p3 true with a null p2 throws at the !! before any binding is
        // built.
        if (p3) {
            p2!!.addView(rootView)
        }
        return rootView.bind()
    }

    /**
     * Checks the section containers in the order debug, general, hotspot, info, publishers,
     * reading, building each section binding, then builds the root binding from the same view.
     * Example: if sectionInfo is absent, debug through hotspot pass, the exception names
     * sectionInfo, and publishers and reading are never checked.
     */
    private fun View.bind(): FragmentSettinsAllBinding {
        val sectionDebug = ViewBindings.findChildViewById(this, R.id.sectionDebug)
            ?: missingView(this, R.id.sectionDebug)
        val debug = bindDebugSection(sectionDebug)

        val sectionGeneral = ViewBindings.findChildViewById(this, R.id.sectionGeneral)
            ?: missingView(this, R.id.sectionGeneral)
        val general = bindGeneralSection(sectionGeneral)

        val sectionHotspot = ViewBindings.findChildViewById(this, R.id.sectionHotspot)
            ?: missingView(this, R.id.sectionHotspot)
        val hotspot = bindHotspotSection(sectionHotspot)

        val sectionInfo = ViewBindings.findChildViewById(this, R.id.sectionInfo)
            ?: missingView(this, R.id.sectionInfo)
        val info = bindInfoSection(sectionInfo)

        val sectionPublishers = ViewBindings.findChildViewById(this, R.id.sectionPublishers)
            ?: missingView(this, R.id.sectionPublishers)
        val publishers = bindPublishersSection(sectionPublishers)

        val sectionReading = ViewBindings.findChildViewById(this, R.id.sectionReading)
            ?: missingView(this, R.id.sectionReading)
        val reading = bindReadingSection(sectionReading)

        // Reached only after every section has passed its checks, so all ids looked up above are
        // present here.
        return FragmentSettinsAllBinding.bind(this)
    }

    private fun bindDebugSection(section: View): SettingsDebugSectionBinding {
        // Throws ClassCastException if the section root is not a LinearLayout; every section
        // helper opens with the same cast.
        val layout = section as LinearLayout
        // The divider must be present, but the debug binding does not keep it
        ViewBindings.findChildViewById(section, R.id.divider) ?: missingView(section, R.id.divider)
        // Each lookup throws on the first missing item, so the items listed after it are not
        // reached.
        val itemDebugMode = findItem(section, R.id.itemDebugMode)
        val itemInternalCommand = findItem(section, R.id.itemInternalCommand)
        val itemOnboardingFullReset = findItem(section, R.id.itemOnboardingFullReset)
        val itemOnboardingSkipReset = findItem(section, R.id.itemOnboardingSkipReset)
        val itemResetHotspot = findItem(section, R.id.itemResetHotspot)
        val itemServiceName = findItem(section, R.id.itemServiceName)
        val tvTitle = findTitle(section)
        return SettingsDebugSectionBinding.bind(section)
    }

    private fun bindGeneralSection(section: View): SettingsGeneralSectionBinding {
        val layout = section as LinearLayout
        val itemAccordion = findItem(section, R.id.itemAccordion)
        val itemDataAccess = findItem(section, R.id.itemDataAccess)
        val itemDataManagement = findItem(section, R.id.itemDataManagement)
        val itemDelivery = findItem(section, R.id.itemDelivery)
        val itemInternalStorage = findItem(section, R.id.itemInternalStorage)
        val itemNotifications = findItem(section, R.id.itemNotifications)
        val itemRemoveIssues = findItem(section, R.id.itemRemoveIssues)
        val itemStartScreen = findItem(section, R.id.itemStartScreen)
        val itemStoragePath = findItem(section, R.id.itemStoragePath)
        val itemTheme = findItem(section, R.id.itemTheme)
        val itemTips = findItem(section, R.id.itemTips)
        // The title uses the shared tvTitle id, searched only inside this section, so each section
        // can reuse the same id.
        val tvTitle = findTitle(section)
        return SettingsGeneralSectionBinding.bind(section)
    }

    private fun bindHotspotSection(section: View): SettingsHotspotSectionBinding {
        val layout = section as LinearLayout
        // The divider id is shared as well; searching within the section keeps one section's
        // divider from satisfying another's check.
        val divider = ViewBindings.findChildViewById(section, R.id.divider)
            ?: missingView(section, R.id.divider)
        val itemHotSpot = findItem(section, R.id.itemHotSpot)
        val itemLocation = findItem(section, R.id.itemLocation)
        val itemSponsor = findItem(section, R.id.itemSponsor)
        val tvTitle = findTitle(section)
        return SettingsHotspotSectionBinding.bind(section)
    }

    private fun bindInfoSection(section: View): SettingsInfoSectionBinding {
        val layout = section as LinearLayout
        val divider = ViewBindings.findChildViewById(section, R.id.divider)
            ?: missingView(section, R.id.divider)
        val itemFeedback = findItem(section, R.id.itemFeedback)
        val itemLicenses = findItem(section, R.id.itemLicenses)
        val itemPrivacyPolicy = findItem(section, R.id.itemPrivacyPolicy)
        val itemTermsOfUse = findItem(section, R.id.itemTermsOfUse)
        val itemVersion = findItem(section, R.id.itemVersion)
        val tvTitle = findTitle(section)
        return SettingsInfoSectionBinding.bind(section)
    }

    private fun bindPublishersSection(section: View): SettingsPublishersSectionBinding {
        val layout = section as LinearLayout
        val divider = ViewBindings.findChildViewById(section, R.id.divider)
            ?: missingView(section, R.id.divider)
        // Publishers holds a single item, so this section fails only on its divider, this item or
        // its title.
        val itemPublishers = findItem(section, R.id.itemPublishers)
        val tvTitle = findTitle(section)
        return SettingsPublishersSectionBinding.bind(section)
    }

    private fun bindReadingSection(section: View): SettingsReadingSectionBinding {
        val layout = section as LinearLayout
        val divider = ViewBindings.findChildViewById(section, R.id.divider)
            ?: missingView(section, R.id.divider)
        val itemFullScreen = findItem(section, R.id.itemFullScreen)
        val itemFullScreenHighlight = findItem(section, R.id.itemFullScreenHighlight)
        val itemSleep = findItem(section, R.id.itemSleep)
        val itemSmartFlow = findItem(section, R.id.itemSmartFlow)
        val itemSmartZoom = findItem(section, R.id.itemSmartZoom)
        val itemTranslation = findItem(section, R.id.itemTranslation)
        val itemTts = findItem(section, R.id.itemTts)
        val tvTitle = findTitle(section)
        return SettingsReadingSectionBinding.bind(section)
    }

    /**
     * A null lookup casts to null and falls through to missingView; a view of the wrong type
     * throws ClassCastException instead.
     */
    private fun findItem(section: View, id: Int): SettingsItemView =
        ViewBindings.findChildViewById(section, id) as SettingsItemView? ?: missingView(section, id)

    /**
     * Same pattern as findItem, fixed to the tvTitle id and typed as TextView.
     */
    private fun findTitle(section: View): TextView =
        ViewBindings.findChildViewById(section, R.id.tvTitle) as TextView?
            ?: missingView(section, R.id.tvTitle)

    /**
     * Returns Nothing so it can stand on the right of an elvis in any typed lookup.
     */
    private fun missingView(view: View, id: Int): Nothing {
        // getResourceName gives the package:type/entry form, so the message names the exact
        // missing id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
