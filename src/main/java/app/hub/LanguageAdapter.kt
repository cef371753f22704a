/*
 * RecyclerView adapter for a fixed list of languages, one row per language with its name and a
 * number. Rows are inflated from the language item layout, and the holder looks up the title and
 * count views once. The filter given at construction is kept as a property next to the data list.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.PairClickListener
import app.catalog.Language
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.NumberFormat

class LanguageAdapter(
    val data: List<Language>,
    val filter: NewspaperFilter
) : androidx.recyclerview.widget.RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    interface LanguageSelectListener {
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
    }

    var listener: LanguageSelectListener? = null

    override fun onBindViewHolder(holder: LanguageAdapter.LanguageViewHolder, position: Int) {
        val language = data[position]
        holder.apply {
            nameView.text = language.name
            // The count column shows the language's position field with default-locale grouping,
            // e.g. 1234 as 1,234 in an English locale.
            countView.text = NumberFormat.getInstance().format(language.position)
            // Clicks are delegated to PairClickListener, built from this adapter, the row's
            // language and the constant 1.
            itemView.setOnClickListener(PairClickListener(
                this@LanguageAdapter,
                language,
                1
            ))
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageAdapter.LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false)
        return LanguageViewHolder(view)
    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(com.comscore.R.id.title)
        val countView: TextView = itemView.findViewById(R.id.count)
    }
}
