/*
 * Holds the name and category views of one business row, looked up once when the row is inflated
 * so each bind reuses them.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class BusinessPickerItemViewHolder
constructor(itemView: View): RecyclerView.ViewHolder(itemView) {
    // Fails when the holder is created if the row layout lacks this view.
    val businessPickerItemNameTV: TextView = itemView.findViewById<TextView>(R.id.businessPickerItemNameTV)!!
    val businessPickerItemCategoryLabelTV: TextView = itemView.findViewById<TextView>(R.id.businessPickerItemCategoryLabelTV)!!
}
