/*
 * Holds the logo, name and category views of one business widget row, looked up once when the
 * holder is built so binding never searches the view tree; !! throws if the layout lacks any of
 * these ids.
 */
package id.go.priberel.bumdes.ui.company.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

internal class BusinessWidgetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val businessWidgetItemLogoIV = itemView.findViewById<ImageView>(R.id.businessWidgetItemLogoIV)!!
    val businessWidgetItemNameTV = itemView.findViewById<TextView>(R.id.businessWidgetItemNameTV)!!
    val businessWidgetItemCategoryTV = itemView.findViewById<TextView>(R.id.businessWidgetItemCategoryTV)!!
}
