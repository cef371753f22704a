/*
 * Row view that inflates the publication search layout into itself and holds its title and
 * description views for a caller to fill.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsanor.gazette.android.R

class SearchSourcesViewHolder(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    val txtTitle: TextView
    val txtDescription: TextView
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException;
     * this class never sets it.
     */
    lateinit var adapter: app.search.SuggestionAdapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_publication, this)
        txtTitle = view.findViewById<View>(com.comscore.R.id.title) as TextView
        txtDescription = view.findViewById<View>(R.id.description) as TextView
    }
}
