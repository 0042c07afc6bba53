/*
 * Looks up the three row views once when the holder is created, so binding a recycled row only
 * sets text and listeners.
 */
package id.go.priberel.bumdes.ui.company.business

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.business_item.view.*

class BusinessItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val businessItemNameTV: TextView = view.businessItemNameTV!!
    val businessItemCategoryLabelTV: TextView = view.businessItemCategoryLabelTV!!
    val businessItemDeleteBTN: TextView = view.businessItemDeleteBTN!!
}
