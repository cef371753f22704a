/*
 * Common abstract base for the list's RecyclerView view holders.
 */
package listadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
