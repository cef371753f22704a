package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/**
 * The section menu beside the settings pane on wide layouts. It lists the sections of
 * [SettingsFragment.sectionIds] and asks its owner to open the one that is clicked.
 */
class SettingsMenuFragment : Fragment() {

    interface TranslationCallback {
        fun openSection(index: Int)
    }

    /**
     * 0-based position of the highlighted section in the list.
     */
    var selectedIndex = 0

    var owner: TranslationCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sections = SettingsFragment.sectionIds
        val modes = app.settings2.SettingsFragment.SettingsMode.values()
        return ListView(inflater.context).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_activated_1, sections.map { modes[it].name })
            setItemChecked(selectedIndex, true)
            setOnItemClickListener { _, _, position, _ ->
                selectedIndex = position
                owner?.openSection(sections[position])
            }
        }
    }
}
